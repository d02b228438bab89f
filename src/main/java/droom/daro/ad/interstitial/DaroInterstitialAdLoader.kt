/*
 * Loads one interstitial bid, builds a lifecycle controller for it, then renders its markup in a
 * Prebid fullscreen renderer tied to the load's Activity. Fetch, open, close and failure are
 * reported to the DaroAdListener. Each load takes a new generation number, and the fetch callback,
 * render listener and timeout runnable do nothing once a later loadAd or destroy has moved the
 * counter on. clearState tears down the ad choice, renderer, controller and ad together. show only
 * works after renderSuccess has stored an ad.
 */
package droom.daro.ad.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import droom.daro.ad.DaroSdk
import droom.daro.ad.adchoice.DaroFullscreenAdChoice
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.debug.DaroLogger
import droom.daro.ad.prebid.DaroPrebidRenderingInitializer
import droom.daro.ad.repository.DaroRemoteRepository
import java.util.concurrent.CancellationException
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.daro.DaroPrebidRenderListener
import org.prebid.mobile.daro.DaroPrebidRendering
import org.prebid.mobile.daro.DaroPrebidTrackingEvent
import org.prebid.mobile.daro.DaroRenderException

/** Loads and shows fullscreen interstitial ads rendered through Prebid. */
public class DaroInterstitialAdLoader private constructor(
    context: Context,
    private val adUnitId: String,
    private val adListener: DaroAdListener,
    private val isSdkInitialized: () -> Boolean,
    private val repositoryProvider: () -> DaroRemoteRepository,
    private val loaderFactory: (Context, DaroRemoteRepository) -> DaroFullscreenAdLoader,
    private val rendererFactory: (Context, DaroPrebidRenderListener) -> DaroFullscreenRendererHandle,
    private val initialMuted: Boolean,
    private val renderLoadTimeoutMillis: Long,
) {
    /**
     * Same as the muted overload with initialMuted set to false.
     */
    public constructor(
        context: Context,
        adUnitId: String,
        adListener: DaroAdListener,
    ) : this(context, adUnitId, adListener, initialMuted = false)

    /**
     * Wires the SDK's own dependencies: its initialization flag, default repository,
     * FullscreenAdLoader and a Prebid fullscreen renderer wrapped in a handle, with a 10-second
     * render timeout.
     */
    public constructor(
        context: Context,
        adUnitId: String,
        adListener: DaroAdListener,
        initialMuted: Boolean,
    ) : this(
        context = context,
        adUnitId = adUnitId,
        adListener = adListener,
        isSdkInitialized = DaroSdk::isInitialized,
        repositoryProvider = { DaroSdk.defaultRepository },
        loaderFactory = { loadContext, repository -> FullscreenAdLoader(loadContext, repository) },
        rendererFactory = { renderContext, listener ->
            PrebidFullscreenRendererHandle(DaroPrebidRendering.createFullscreenRenderer(renderContext, listener))
        },
        initialMuted = initialMuted,
        renderLoadTimeoutMillis = 10_000L,
    )

    private val context = context
    /**
     * Main-looper handler, used here only to post and cancel the render timeout.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set only in renderSuccess; clearState uses it to decide whether teardown goes through the ad
     * or straight to the handle and controller.
     */
    private var interstitialAd: DaroInterstitialAd? = null
    private var rendererHandle: DaroFullscreenRendererHandle? = null
    private var lifecycleController: DaroFullscreenLifecycleController? = null
    private var adChoice: DaroFullscreenAdChoice? = null

    // Bumped on every load and destroy so callbacks from an older load are ignored.
    private var generation = 0L
    /**
     * Kept so that success, clearState or a new schedule can remove the pending timeout.
     */
    private var renderTimeoutRunnable: Runnable? = null

    /**
     * Each call clears any earlier ad, so a loaded or in-flight ad is abandoned. onLoaded receives
     * the ad just before onAdFetchSucceeded fires.
     */
    public fun loadAd(onLoaded: (DaroInterstitialAd) -> Unit = {}) {
        val loadGeneration = generation + 1L
        generation = loadGeneration
        clearState()

        if (!isSdkInitialized()) {
            adListener.onAdFetchFailed(DaroAdError.SDK_NOT_INITIALIZED)
            return
        }

        // With no usable Activity the fetch fails before the repository is even requested.
        val activity = context.fullscreenActivityOrNull()
        if (activity == null) {
            DaroLogger.error("DaroInterstitialAdLoader", "fullscreen load requires an active Activity context")
            adListener.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
            return
        }
        val repository = repositoryProvider()

        val loader = loaderFactory(context, repository)
        // A result that arrives after another loadAd or destroy is dropped by the generation check
        // at the top of this callback.
        loader.loadAd(adUnitId, false) { result ->
            if (loadGeneration != generation) return@loadAd
            when (result) {
                is FullscreenAdLoadResult.Success -> {
                    // The controller below is always built with rewarded = false, so a rewarded
                    // result is reported as INTERNAL_ERROR instead of being rendered.
                    if (result.rewarded) {
                        adListener.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
                        return@loadAd
                    }
                    val controller = DaroFullscreenLifecycleController(
                        context = context,
                        repository = repository,
                        selectedBid = result.selectedBid,
                        rewarded = false,
                        adListener = adListener,
                    )
                    lifecycleController = controller
                    // Render start is recorded before the Activity check, so an Activity that
                    // finished during the fetch is logged as a render failure on this controller.
                    controller.recordRenderStarted()
                    if (!activity.isUsableFullscreenActivity()) {
                        controller.recordRenderFailed(IllegalStateException("Load Activity is no longer active"))
                        // No ad exists yet, so clearState destroys the controller directly.
                        clearState()
                        adListener.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
                        return@loadAd
                    }
                    try {
                        // Prebid rendering must be initialized before the renderer is created.
                        DaroPrebidRenderingInitializer.ensureInitialized(context)
                        val handle = rendererFactory(
                            activity,
                            object : DaroPrebidRenderListener {
                                // successReported makes renderSuccess act once. started marks that
                                // the ad reached the screen, after which render failures are only
                                // recorded. finished silences every callback after a close or a
                                // pre-start failure.
                                private var successReported = false
                                private var started = false
                                private var finished = false

                                private fun isCurrent(): Boolean {
                                    // The null check also ignores callbacks after clearState in
                                    // the same generation, and any fired during rendererFactory
                                    // before rendererHandle is assigned.
                                    return !finished && isCurrentGeneration(loadGeneration) && rendererHandle != null
                                }

                                override fun renderSuccess() {
                                    if (!isCurrent() || successReported) return
                                    successReported = true
                                    // Stops the timeout from failing a load that has already
                                    // succeeded.
                                    cancelRenderLoadTimeout()
                                    val handle = rendererHandle ?: return
                                    // The ad now owns the handle and controller, so clearState
                                    // dismisses it instead of destroying them separately.
                                    val ad = DaroInterstitialAd(handle, controller)
                                    interstitialAd = ad
                                    onLoaded(ad)
                                    adListener.onAdFetchSucceeded()
                                }

                                override fun renderStarted() {
                                    if (!isCurrent()) return
                                    started = true
                                    controller.recordShowRequested()
                                    adListener.onAdOpened()
                                }

                                override fun impression() {
                                    if (!isCurrent()) return
                                    controller.recordImpression()
                                }

                                override fun trackingEvent(event: DaroPrebidTrackingEvent) {
                                    if (!isCurrent()) return
                                    controller.recordTrackingEvent(event)
                                }

                                override fun click() {
                                    if (!isCurrent()) return
                                    controller.recordClick()
                                }

                                override fun closed() {
                                    if (!isCurrent()) return
                                    controller.recordClosed()
                                    adListener.onAdClosed()
                                    // Marked finished before clearState so nothing from this
                                    // renderer is handled again.
                                    finished = true
                                    clearState()
                                }

                                override fun renderFailed(error: AdException) {
                                    if (!isCurrent()) return
                                    // Classification yields the phase, error and message used in
                                    // the log and in the listener call.
                                    val failure = DaroFullscreenRenderErrors.classifyPrebid(error)
                                    DaroLogger.error(
                                        "DaroInterstitialAdLoader",
                                        "fullscreen render failure format=interstitial ${result.renderPlan.logContext()} " +
                                            "adUnitId=$adUnitId bidderName=${result.selectedBid.adInfo.bidderName} " +
                                            "phase=${failure.phase} error=${failure.error} message=${failure.message}",
                                    )
                                    controller.recordRenderFailed(error)
                                    // Before renderStarted the ad never loaded, so the fetch
                                    // fails. After it, the failure is only recorded and the ad
                                    // stays until closed.
                                    if (!started) {
                                        finished = true
                                        clearState()
                                        adListener.onAdFetchFailed(failure.error)
                                    }
                                }

                                override fun videoCompleted() {
                                    if (!isCurrent()) return
                                }
                            },
                        )
                        // Assigned only after the factory returns; isCurrent depends on it.
                        rendererHandle = handle
                        // The ad choice is tied to this bid's impression id and released in
                        // clearState.
                        adChoice = DaroFullscreenAdChoice(result.selectedBid.candidate.impressionId).also { it.bind(handle) }
                        handle.setSkipDelaySeconds(result.skipTimeSeconds)
                        handle.setInitialMuted(initialMuted)
                        // Scheduled before rendering starts, so a render that never reports
                        // success still ends the load with TIMEOUT.
                        scheduleRenderTimeout(loadGeneration, controller)
                        when (val plan = result.renderPlan) {
                            is DaroFullscreenRenderPlan.Vast -> {
                                // Only VAST plans receive the bid's click-through URL.
                                handle.setClickThroughUrl(result.selectedBid.candidate.clickThroughUrl)
                                handle.renderVast(
                                    vastXml = plan.adMarkup,
                                    width = plan.width,
                                    height = plan.height,
                                    rewarded = plan.rewarded,
                                )
                            }
                            is DaroFullscreenRenderPlan.Html -> handle.renderHtml(
                                html = plan.html,
                                width = plan.width,
                                height = plan.height,
                                rewarded = plan.rewarded,
                                omidVerificationResources = plan.omidVerificationResources,
                            )
                        }
                    } catch (exception: Exception) {
                        // Cancellation is rethrown instead of being reported as a render failure.
                        if (exception is CancellationException) throw exception
                        // A newer load may have started while the renderer was being set up, and
                        // its state must not be cleared here.
                        if (loadGeneration != generation) return@loadAd
                        controller.recordRenderFailed(exception)
                        clearState()
                        adListener.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
                    }
                }
                is FullscreenAdLoadResult.Error -> adListener.onAdFetchFailed(result.error)
            }
        }
    }

    public fun show() {
        show(context)
    }

    public fun show(context: Context) {
        // Without a rendered ad, show reports NO_FILL through onAdFetchFailed instead of a show
        // error.
        interstitialAd?.show(context) ?: adListener.onAdFetchFailed(DaroAdError.NO_FILL)
    }

    /**
     * Advancing the generation first makes any pending fetch result, render callback or timeout
     * from the current load a no-op.
     */
    internal fun destroy() {
        generation += 1L
        clearState()
    }

    private fun isCurrentGeneration(loadGeneration: Long): Boolean {
        return loadGeneration == generation
    }

    /**
     * Unlike clearState, this leaves the renderer and ad in place.
     */
    private fun cancelRenderLoadTimeout() {
        renderTimeoutRunnable?.let(handler::removeCallbacks)
        renderTimeoutRunnable = null
    }

    /**
     * Fields are nulled before dismiss or destroy runs, so a close or failure callback triggered
     * by that teardown sees no rendererHandle and is ignored.
     */
    private fun clearState() {
        renderTimeoutRunnable?.let(handler::removeCallbacks)
        renderTimeoutRunnable = null
        adChoice?.release()
        adChoice = null
        val ad = interstitialAd
        val handle = rendererHandle
        val controller = lifecycleController
        interstitialAd = null
        rendererHandle = null
        lifecycleController = null
        // A stored ad is dismissed, and the handle and controller are destroyed only when no ad
        // wraps them.
        if (ad != null) {
            ad.dismiss()
        } else {
            handle?.destroy()
            controller?.destroy()
        }
    }

    private fun scheduleRenderTimeout(
        loadGeneration: Long,
        controller: DaroFullscreenLifecycleController,
    ) {
        // Only one timeout is pending at a time.
        renderTimeoutRunnable?.let(handler::removeCallbacks)
        renderTimeoutRunnable = null
        // A zero or negative timeout turns the timeout off.
        if (renderLoadTimeoutMillis <= 0L) return
        val runnable = Runnable {
            // The runnable does nothing if a newer load or destroy happened, state was cleared, or
            // renderSuccess already stored an ad.
            if (loadGeneration != generation || rendererHandle == null || interstitialAd != null) return@Runnable
            controller.recordRenderFailed(
                DaroRenderException(
                    "preparation_timeout",
                    "unknown",
                    "Fullscreen render preparation timed out",
                    null,
                    null,
                    null,
                    null,
                ),
            )
            clearState()
            adListener.onAdFetchFailed(DaroAdError.TIMEOUT)
        }
        renderTimeoutRunnable = runnable
        handler.postDelayed(runnable, renderLoadTimeoutMillis)
    }

    public companion object {
        /**
         * Lets tests inject SDK state, repository, loader, renderer and a short or disabled
         * timeout.
         */
        internal fun createForTest(
            context: Context,
            adUnitId: String,
            adListener: DaroAdListener,
            isSdkInitialized: () -> Boolean,
            repositoryProvider: () -> DaroRemoteRepository,
            loaderFactory: (Context, DaroRemoteRepository) -> DaroFullscreenAdLoader,
            rendererFactory: (Context, DaroPrebidRenderListener) -> DaroFullscreenRendererHandle,
            initialMuted: Boolean = false,
            renderLoadTimeoutMillis: Long = 10_000L,
        ): DaroInterstitialAdLoader {
            return DaroInterstitialAdLoader(
                context = context,
                adUnitId = adUnitId,
                adListener = adListener,
                isSdkInitialized = isSdkInitialized,
                repositoryProvider = repositoryProvider,
                loaderFactory = loaderFactory,
                rendererFactory = rendererFactory,
                initialMuted = initialMuted,
                renderLoadTimeoutMillis = renderLoadTimeoutMillis,
            )
        }
    }
}
