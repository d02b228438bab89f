/*
 * Drives one native ad's creative lifecycle. Each public method dispatches a DaroLifecycleEvent,
 * stamped with the current time, to a binding built by makeDaroNativeAdHandle, and the render
 * methods also feed a DaroRenderFailureTracker that reports through the event reporter.
 * Construction immediately dispatches load start and then load success. If the handle is not a
 * DaroCreativeLifecycleBinding, the binding is null and every dispatch is skipped, while the
 * failure tracker still runs.
 */
package droom.daro.ad.nativead.internal

import android.content.Context
import com.cynetia.rtbcore.makeDaroNativeAdHandle
import com.cynetia.rtbcore.view.DaroCreativeLifecycleBinding
import com.cynetia.rtbcore.view.DaroLifecycleEvent
import com.cynetia.rtbcore.view.DaroLifecycleTransition
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.tracking.DaroAdEventContext
import droom.daro.ad.core.tracking.DaroAdEventReporting
import droom.daro.ad.core.tracking.DaroRenderFailureTracker
import droom.daro.ad.core.tracking.DaroServerAdEventReporter
import droom.daro.ad.network.DaroRtbSelectedBid
import droom.daro.ad.repository.DaroRemoteRepository
import droom.daro.bid.nativead.NativeBillingReporter
import java.util.UUID

internal class DaroNativeLifecycleController(
    context: Context,
    repository: DaroRemoteRepository,
    selectedBid: DaroRtbSelectedBid,
    adListener: DaroAdListener?,
    eventReporter: DaroAdEventReporting = DaroServerAdEventReporter(context, repository),
) {
    private val failureTracker = DaroRenderFailureTracker(
        DaroAdEventContext(
            selectedBid.lifecycleContext.adUnitId,
            selectedBid.candidate.impressionId,
            "native",
        ),
        eventReporter,
    )

    /**
     * The handle gets a new random UUID string per controller, a NativeBillingReporter holding the
     * application context, and a wall-clock time source.
     */
    private val lifecycleBinding: DaroCreativeLifecycleBinding? =
        makeDaroNativeAdHandle(
            selectedBid.lifecycleContext,
            UUID.randomUUID().toString(),
            NativeBillingReporter(
                context.applicationContext,
                selectedBid,
                adListener,
            ),
            { System.currentTimeMillis() },
        ) as? DaroCreativeLifecycleBinding

    init {
        dispatchEvent(DaroLifecycleEvent.LOAD_STARTED)
        dispatchEvent(DaroLifecycleEvent.LOAD_SUCCESS)
    }

    public fun recordImpression() {
        dispatchEvent(DaroLifecycleEvent.IMPRESSION)
    }

    /**
     * True only when the binding accepts the click; a null binding or any other transition yields
     * false.
     */
    public fun recordClick(): Boolean =
        dispatchEvent(DaroLifecycleEvent.CLICK) is DaroLifecycleTransition.Accepted

    public fun destroy() {
        failureTracker.destroy()
        dispatchEvent(DaroLifecycleEvent.DESTROY)
    }

    public fun recordRenderStarted() {
        failureTracker.recordStarted()
        dispatchEvent(DaroLifecycleEvent.RENDER_STARTED)
    }

    /**
     * Here the event is dispatched before the tracker is told, the reverse of the order used when
     * rendering starts.
     */
    public fun recordRenderSucceeded() {
        dispatchEvent(DaroLifecycleEvent.RENDER_SUCCESS)
        failureTracker.recordSuccess()
    }

    public fun recordRenderFailed(error: Exception? = null) {
        dispatchEvent(DaroLifecycleEvent.RENDER_FAILED)
        failureTracker.recordFailure(error)
    }

    private fun dispatchEvent(event: DaroLifecycleEvent): DaroLifecycleTransition? =
        lifecycleBinding?.dispatch(event, System.currentTimeMillis())
}
