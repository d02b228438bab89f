/*
 * Drives the lifecycle of one fullscreen ad. It builds a rewarded or interstitial ad handle with a
 * billing reporter, then sends each lifecycle event through the handle's lifecycle binding and
 * calls the listeners only when the binding accepts the transition. Renderer callbacks enter
 * through the record methods. Once a render has failed or the ad is closed, most of these methods
 * return early. A render failure tracker is given the start, success or failure of the render, and
 * VAST progress milestones are reported to the repository on the IO dispatcher. Construction
 * dispatches the load events, and recordShowRequested asks the handle to show.
 */
package droom.daro.ad.interstitial

import android.content.Context
import com.cynetia.rtbcore.makeDaroInterstitialAdHandle
import com.cynetia.rtbcore.makeDaroRewardedAdHandle
import com.cynetia.rtbcore.request.DaroAdFormat
import com.cynetia.rtbcore.view.DaroAdHandle
import com.cynetia.rtbcore.view.DaroCreativeLifecycleBinding
import com.cynetia.rtbcore.view.DaroInterstitialAdHandle
import com.cynetia.rtbcore.view.DaroLifecycleEvent
import com.cynetia.rtbcore.view.DaroLifecycleTransition
import com.cynetia.rtbcore.view.DaroRewardedAdHandle
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.tracking.DaroAdEventContext
import droom.daro.ad.core.tracking.DaroAdEventReporting
import droom.daro.ad.core.tracking.DaroRenderFailureTracker
import droom.daro.ad.core.tracking.DaroServerAdEventReporter
import droom.daro.ad.network.DaroRtbSelectedBid
import droom.daro.ad.network.DaroVideoProgressEventContract
import droom.daro.ad.repository.DaroRemoteRepository
import droom.daro.ad.rewarded.DaroRewardItem
import droom.daro.ad.rewarded.DaroRewardedAdListener
import droom.daro.a.bid.tracking.FullscreenBillingReporter
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.daro.DaroPrebidTrackingEvent

internal class DaroFullscreenLifecycleController(
    private val context: Context,
    private val repository: DaroRemoteRepository,
    private val selectedBid: DaroRtbSelectedBid,
    private val rewarded: Boolean,
    private val adListener: DaroAdListener?,
    // Defaults to the ad listener when it also implements the rewarded callbacks.
    private val rewardedAdListener: DaroRewardedAdListener? = adListener as? DaroRewardedAdListener,
    private val rewardCallbacksEnabled: Boolean = rewarded,
    eventReporter: DaroAdEventReporting = DaroServerAdEventReporter(context, repository)
) {
    /**
     * One clock feeds both the handle and every dispatch, so their timestamps come from the same
     * source.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }
    /**
     * A rewarded handle is chosen when the bid format is REWARDED or the rewarded flag is set. A
     * REWARDED-format bid with rewarded=false still gets a rewarded handle, and its billing
     * reporter gets true.
     */
    private val adHandle: DaroAdHandle? =
        if (selectedBid.lifecycleContext.format == DaroAdFormat.REWARDED || rewarded) {
            makeDaroRewardedAdHandle(
                context = selectedBid.lifecycleContext,
                sessionId = UUID.randomUUID().toString(),
                billingReporter = FullscreenBillingReporter(
                    context.applicationContext,
                    repository,
                    selectedBid,
                    true
                ),
                clock = clock
            )
        } else {
            makeDaroInterstitialAdHandle(
                context = selectedBid.lifecycleContext,
                sessionId = UUID.randomUUID().toString(),
                billingReporter = FullscreenBillingReporter(
                    context.applicationContext,
                    repository,
                    selectedBid,
                    false
                ),
                clock = clock
            )
        }
    /**
     * This is null when the handle does not implement the binding. Then dispatch returns null, so
     * the callbacks that wait for an Accepted transition (click, impression, reward) never fire.
     */
    private val lifecycleBinding = adHandle as? DaroCreativeLifecycleBinding
    /**
     * adType follows only the rewarded flag, so a REWARDED-format bid with rewarded=false is
     * tracked as "interstitial" here.
     */
    private val renderFailureTracker = DaroRenderFailureTracker(
        context = DaroAdEventContext(
            adUnitId = selectedBid.lifecycleContext.adUnitId,
            impressionId = selectedBid.candidate.impressionId,
            adType = if (rewarded) "rewarded" else "interstitial"
        ),
        reporter = eventReporter
    )
    /**
     * These flags only go from false to true and are never reset, so each guarded event can happen
     * once per controller.
     */
    private var renderSucceeded = false
    private var videoStarted = false
    private var videoCompleted = false
    private var rewardEarned = false
    private var closed = false
    private var renderFailed = false
    // Each playback milestone is reported at most once.
    private val reportedProgress = mutableSetOf<String>()

    /**
     * The two load events are sent in this order during construction, after the fields above are
     * set.
     */
    init {
        dispatch(DaroLifecycleEvent.LOAD_STARTED)
        dispatch(DaroLifecycleEvent.LOAD_SUCCESS)
    }

    fun destroy() {
        renderFailureTracker.destroy()
        adHandle?.destroy()
    }

    fun recordClick() {
        if (renderFailed || closed) {
            return
        }
        // onAdClick fires only when the binding accepts CLICK. A rejected or null transition drops
        // the callback.
        if (dispatch(DaroLifecycleEvent.CLICK) is DaroLifecycleTransition.Accepted) {
            adListener?.onAdClick()
        }
    }

    /**
     * The first call marks the ad closed, which silences later click, impression, render-failure,
     * video, reward and progress calls.
     */
    fun recordClosed() {
        if (closed) {
            return
        }
        closed = true
        // A close after a render failure does not record a render success.
        if (!renderFailed) {
            renderFailureTracker.recordSuccess()
        }
    }

    fun recordImpression() {
        if (renderFailed || closed) {
            return
        }
        // The order of the callbacks is the video start (when reward callbacks are on), then
        // RENDER_SUCCESS, then IMPRESSION.
        recordVideoStarted()
        // An impression implies the render succeeded.
        recordRenderSucceeded()
        if (dispatch(DaroLifecycleEvent.IMPRESSION) is DaroLifecycleTransition.Accepted) {
            adListener?.onAdImpression()
        }
    }

    fun recordRenderFailed(error: Exception? = null) {
        if (renderFailed || closed) {
            return
        }
        // Only the first failure is recorded. Later calls, and calls after close, return above.
        renderFailed = true
        if (!renderSucceeded) {
            // RENDER_FAILED is only dispatched before a render success; the failure is tracked either way.
            dispatch(DaroLifecycleEvent.RENDER_FAILED)
        }
        renderFailureTracker.recordFailure(error)
    }

    fun recordRenderStarted() {
        // This has no guard, so every call is forwarded to the tracker.
        renderFailureTracker.recordStarted()
    }

    fun recordRenderSucceeded() {
        // At most one RENDER_SUCCESS is dispatched. The renderFailed and closed flags are not
        // checked here.
        if (renderSucceeded) {
            return
        }
        renderSucceeded = true
        dispatch(DaroLifecycleEvent.RENDER_SUCCESS)
    }

    // Logs every tracking event and reports VAST video progress milestones.
    fun recordTrackingEvent(event: DaroPrebidTrackingEvent) {
        DaroFullscreenVastTrackingLog.log(if (rewarded) "rewarded" else "interstitial", event)
        // Every event is logged first. Only vastVideo events that arrive before a failure or close
        // go on to progress reporting.
        if (renderFailed || closed || event.source != "vastVideo") {
            return
        }
        // Event names without a progress status are ignored.
        val status = DaroVideoProgressEventContract.progressStatus(event.name) ?: return
        // add returns false for a status already sent, so each milestone is reported once. The
        // timestamp is taken before the launch, so it marks the event rather than the time the IO
        // work runs.
        if (reportedProgress.add(status)) {
            val clientEventTimestamp = DaroVideoProgressEventContract.clientEventTimestamp()
            // Each report runs in a new scope on the IO dispatcher, which destroy does not cancel.
            CoroutineScope(Dispatchers.IO).launch {
                repository.reportVideoProgressEvent(context, selectedBid.lifecycleContext.adUnitId, selectedBid.candidate.impressionId, status, clientEventTimestamp, selectedBid.privacySignals)
            }
        }
    }

    fun recordVideoStarted() {
        // Video callbacks need rewardCallbacksEnabled, which defaults to the rewarded flag.
        if (!rewardCallbacksEnabled || renderFailed || closed || videoStarted) {
            return
        }
        videoStarted = true
        rewardedAdListener?.onAdVideoStarted()
    }

    fun recordVideoCompleted() {
        if (!rewardCallbacksEnabled || renderFailed || closed || videoCompleted) {
            return
        }
        // Completion implies start and render success. A completion with no prior start yields
        // onAdVideoStarted and then onAdVideoCompleted.
        recordVideoStarted()
        recordRenderSucceeded()
        videoCompleted = true
        rewardedAdListener?.onAdVideoCompleted()
    }

    fun recordRewardEarned(reward: DaroRewardItem = DaroRewardItem()) {
        if (!rewardCallbacksEnabled || renderFailed || closed || rewardEarned) {
            return
        }
        // rewardEarned is set only on Accepted, so a rejected REWARD can be tried again by a later
        // call.
        if (dispatch(DaroLifecycleEvent.REWARD) is DaroLifecycleTransition.Accepted) {
            rewardEarned = true
            rewardedAdListener?.onUserEarnedReward(reward)
        }
    }

    fun recordShowRequested() {
        // A handle of any other type is left alone.
        when (val handle = adHandle) {
            is DaroInterstitialAdHandle -> handle.show()
            is DaroRewardedAdHandle -> handle.show()
            else -> Unit
        }
    }

    /**
     * This returns null when there is no binding, which callers treat as not accepted.
     */
    private fun dispatch(event: DaroLifecycleEvent): DaroLifecycleTransition? =
        lifecycleBinding?.dispatch(
            event = event,
            at = clock()
        )
}
