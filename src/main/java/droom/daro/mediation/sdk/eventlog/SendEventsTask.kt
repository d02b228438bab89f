/*
 * Passes a lambda running the events request to droom.daro.adapter2.Oh.a.a and returns true only
 * when the result is a droom.daro.adapter2.Jh.a.c instance.
 */
package droom.daro.mediation.sdk.eventlog

import droom.daro.core.data.network.model.AdEventsDto

class SendEventsTask(private val dto: AdEventsDto) {
    suspend fun run(): Boolean {
        val response = droom.daro.adapter2.Oh.a.a(AdEventLogger.placeholder) { _, _ ->
            SendEventsRequestJob(dto).run()
        }
        return response is droom.daro.adapter2.Jh.a.c
    }
}
