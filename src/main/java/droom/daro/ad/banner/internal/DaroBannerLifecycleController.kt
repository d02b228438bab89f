/*
 * Turns one banner creative's render, impression, click and teardown steps into timestamped
 * lifecycle events on a binding built from the selected bid, and tracks render failures for
 * reporting. Construction emits load-started and then load-success at once, so an instance belongs
 * to an ad that has already loaded. Render calls go started, then succeeded or failed; destroy
 * stops the failure tracker before the destroy event is sent. If the handle factory returns
 * something that is not a lifecycle binding, events are skipped while failure tracking still runs.
 */
package droom.daro.ad.banner.internal

import android.content.Context

import com.cynetia.rtbcore.makeDaroBannerAdHandle
import com.cynetia.rtbcore.view.DaroCreativeLifecycleBinding
import com.cynetia.rtbcore.view.DaroLifecycleEvent

import droom.daro.a.bid.report.BillingReporterImpl
import droom.daro.ad.banner.DaroBannerType
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.tracking.DaroAdEventContext
import droom.daro.ad.core.tracking.DaroAdEventReporting
import droom.daro.ad.core.tracking.DaroRenderFailureTracker
import droom.daro.ad.core.tracking.DaroServerAdEventReporter
import droom.daro.ad.network.DaroRtbSelectedBid
import droom.daro.ad.repository.DaroRemoteRepository

import java.util.UUID

internal class DaroBannerLifecycleController(
    context: Context,
    repository: DaroRemoteRepository,
    adType: DaroBannerType,
    selectedBid: DaroRtbSelectedBid,
    adListener: DaroAdListener?,
    eventReporter: DaroAdEventReporting = DaroServerAdEventReporter(context, repository)
) {
    /**
     * Failure reports are tagged with the bid's ad unit, the candidate's impression id and the
     * banner format name.
     */
    private val renderFailureTracker = DaroRenderFailureTracker(
        DaroAdEventContext(
            selectedBid.lifecycleContext.adUnitId,
            selectedBid.candidate.impressionId,
            adType.formatName
        ),
        eventReporter
    )

    /**
     * A new random UUID per controller gives each creative instance its own id; the billing
     * reporter gets the application context, so no activity context is handed to it.
     */
    private val creativeBinding = makeDaroBannerAdHandle(
        selectedBid.lifecycleContext,
        UUID.randomUUID().toString(),
        BillingReporterImpl(
            context.applicationContext,
            repository,
            adType,
            selectedBid,
            adListener
        ),
        { System.currentTimeMillis() }
    ) as? DaroCreativeLifecycleBinding

    init {
        dispatchEvent(DaroLifecycleEvent.LOAD_STARTED)
        dispatchEvent(DaroLifecycleEvent.LOAD_SUCCESS)
    }

    fun recordRenderStarted() {
        renderFailureTracker.recordStarted()
        dispatchEvent(DaroLifecycleEvent.RENDER_STARTED)
    }

    fun recordRenderSucceeded() {
        dispatchEvent(DaroLifecycleEvent.RENDER_SUCCESS)
        renderFailureTracker.recordSuccess()
    }

    /**
     * error may be null when a failure has no exception to attach.
     */
    fun recordRenderFailed(error: Exception? = null) {
        dispatchEvent(DaroLifecycleEvent.RENDER_FAILED)
        renderFailureTracker.recordFailure(error)
    }

    fun recordImpression() {
        dispatchEvent(DaroLifecycleEvent.IMPRESSION)
    }

    fun recordClick() {
        dispatchEvent(DaroLifecycleEvent.CLICK)
    }

    fun destroy() {
        renderFailureTracker.destroy()
        dispatchEvent(DaroLifecycleEvent.DESTROY)
    }

    /**
     * The safe call turns every event into a no-op when the cast above failed; each event is
     * stamped with the current wall-clock time in milliseconds.
     */
    private fun dispatchEvent(event: DaroLifecycleEvent) {
        creativeBinding?.dispatch(event, System.currentTimeMillis())
    }

}
