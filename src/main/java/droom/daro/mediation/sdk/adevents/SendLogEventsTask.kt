/*
 * Sends one batch of ad events through the network service, retrying under the shared session
 * tracker, and returns true only on a success response.
 */
package droom.daro.mediation.sdk.adevents

import droom.daro.core.data.network.model.AdEventsDto
import droom.daro.mediation.sdk.network.NetworkClientHolder

internal class SendLogEventsTask(
    private val events: AdEventsDto
) {

    suspend operator fun invoke(): Boolean {
        var success = false
        // Any response other than Success leaves the flag false.
        when (com.skydoves.sandwich.retry.runAndRetry(RemoteAdEventLogger.sessionTracker) { _, _ -> NetworkClientHolder.getService().sendLogEvents(events) }) {
            is com.skydoves.sandwich.ApiResponse.Success -> success = true
            else -> {}
        }

        return success
    }
}
