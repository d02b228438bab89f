/*
 * Sends a batch of events through the shared network service, throwing IllegalStateException while
 * NetworkClientHolder.service is still null.
 */
package droom.daro.mediation.sdk.eventlog

import droom.daro.core.data.network.model.AdEventsDto
import droom.daro.mediation.sdk.network.NetworkClientHolder

class SendEventsRequestJob(private val dto: AdEventsDto) {
    suspend fun run() = (NetworkClientHolder.service ?: throw IllegalStateException("DaroNetworkClient is not initialized")).sendLogEvents(dto)
}
