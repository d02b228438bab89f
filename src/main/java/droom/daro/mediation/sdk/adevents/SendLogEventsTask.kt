package droom.daro.mediation.sdk.adevents

import droom.daro.core.data.network.model.AdEventsDto
import droom.daro.mediation.sdk.network.NetworkClientHolder

internal class SendLogEventsTask(
    private val events: AdEventsDto
) {

    /**
     * Returns true only for the c result; every other result, including errors reported as
     * results, counts as not sent, so the caller keeps the rows.
     */
    suspend operator fun invoke(): Boolean {
        var success = false
        when (droom.daro.adapter.Oh.a.a(RemoteAdEventLogger.sessionTracker) { _, _ -> NetworkClientHolder.getService().sendLogEvents(events) }) {
            is droom.daro.adapter.Jh.a.c -> success = true
            else -> {}
        }

        return success
    }
}
