/*
 * Sends one named ad event with its properties, tagged "v1" and the session id, through the
 * reporter's repository. The outcome is only logged: a failed send is never thrown to the caller,
 * except on cancellation.
 */
package droom.daro.a.bid.events

import droom.daro.ad.core.tracking.DaroAdEvent
import droom.daro.ad.core.tracking.DaroAdEventContext
import droom.daro.ad.core.tracking.DaroServerAdEventReporter
import droom.daro.ad.debug.DaroLogger
import java.util.concurrent.CancellationException

internal class SendAdEventJob(
    private val reporter: DaroServerAdEventReporter,
    private val eventContext: DaroAdEventContext,
    private val event: DaroAdEvent,
    private val sessionId: String,
) {
    suspend fun send() {
        // succeeded holds reportAdEvent's Boolean result, or false when the call throws.
        val succeeded = try {
            reporter.repository.reportAdEvent(
                reporter.applicationContext,
                eventContext.adUnitId,
                eventContext.impId,
                eventContext.adFormat,
                event.eventName,
                event.eventProperties,
                "v1",
                sessionId,
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops, rather than being
            // logged as a failed send.
            throw error
        } catch (error: Exception) {
            DaroLogger.error(
                "DaroAdEvent",
                "reportAdEvent name=${event.eventName} failed=${error::class.java.simpleName}",
            )
            // Any other exception is logged by its class name and counted as a failed send.
            false
        }
        DaroLogger.debug(
            "DaroAdEvent",
            "reportAdEvent name=${event.eventName} impId=${eventContext.impId} succeeded=$succeeded",
        )
    }
}
