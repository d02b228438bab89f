/*
 * Sends one ad event through the reporter's repository, tagged with the context's ad unit,
 * impression and format, then writes a debug line saying whether it succeeded. Errors other than
 * cancellation are logged and turned into a false result instead of propagating.
 */
package droom.daro.sdk.bid.event

import droom.daro.ad.core.tracking.DaroAdEvent
import droom.daro.ad.core.tracking.DaroAdEventContext
import droom.daro.ad.core.tracking.DaroServerAdEventReporter
import droom.daro.ad.debug.DaroLogger
import java.util.concurrent.CancellationException

/**
 * Reports a generic ad event and logs the outcome; failures other than cancellation count as unsuccessful.
 */
internal suspend fun DaroServerAdEventReporter.reportAdEvent(
    adEventContext: DaroAdEventContext,
    event: DaroAdEvent,
    eventId: String,
) {
    val succeeded =
        try {
            repository.reportAdEvent(
                context = applicationContext,
                adUnitId = adEventContext.adUnitId,
                impId = adEventContext.impId,
                adFormat = adEventContext.adFormat,
                eventName = event.eventName,
                properties = event.eventProperties,
                schemaVersion = "v1",
                impEventId = eventId,
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still stops the caller rather than being
            // logged as a failed report.
            throw e
        } catch (e: Exception) {
            DaroLogger.error(
                tag = "DaroAdEvent",
                message = "reportAdEvent name=${event.eventName} failed=${e::class.java.simpleName}",
            )
            false
        }

    // Runs after both success and a caught error, so each non-cancelled call leaves exactly one
    // debug line.
    DaroLogger.debug(
        tag = "DaroAdEvent",
        message = "reportAdEvent name=${event.eventName}" +
            " impId=${adEventContext.impId}" +
            " succeeded=$succeeded",
    )
}
