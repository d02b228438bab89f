/*
 * Loads a rewarded ad and prepares it for display. It checks SDK initialization and an Activity
 * context, then fetches a bid through the loader and builds a lifecycle controller. It then
 * creates a renderer whose listener turns render callbacks into controller records and adListener
 * calls. A generation counter is bumped on every loadAd and destroy, and each async callback,
 * listener method and timeout task compares its captured value to drop results from superseded
 * requests. The ad, renderer, controller, AdChoice and timeout task are shared fields that release
 * clears together. show only works after renderSuccess has published the ad; before that it
 * reports NO_FILL.
 */
package droom.daro.ad.rewarded

import android.content.Context
import android.os.Handler
import android.os.Looper
import droom.daro.ad.DaroSdk
import droom.daro.ad.adchoice.DaroFullscreenAdChoice
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.debug.DaroLogger
import droom.daro.ad.interstitial.DaroFullscreenAdLoader
import droom.daro.ad.interstitial.DaroFullscreenLifecycleController
import droom.daro.ad.interstitial.DaroFullscreenRenderErrors
import droom.daro.ad.interstitial.DaroFullscreenRenderPlan
import droom.daro.ad.interstitial.DaroFullscreenRendererHandle
import droom.daro.ad.interstitial.FullscreenAdLoadResult
import droom.daro.ad.interstitial.FullscreenAdLoader
import droom.daro.ad.interstitial.PrebidFullscreenRendererHandle
import droom.daro.ad.interstitial.fullscreenActivityOrNull
import droom.daro.ad.interstitial.isUsableFullscreenActivity
import droom.daro.ad.interstitial.logContext
import droom.daro.ad.prebid.DaroPrebidRenderingInitializer
import droom.daro.ad.repository.DaroRemoteRepository
import java.util.concurrent.CancellationException
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.daro.DaroPrebidRenderListener
import org.prebid.mobile.daro.DaroPrebidRendering
import org.prebid.mobile.daro.DaroPrebidTrackingEvent
import org.prebid.mobile.daro.DaroRenderException

/**
 * Every collaborator is a function parameter so createForTest can substitute them; the public
 * constructors pass the SDK defaults.
 */
class DaroRewardedAdLoader private constructor(
    private val context: Context,
    private val adUnitId: String,
    private val adListener: DaroRewardedAdListener,
    private val isSdkInitialized: () -> Boolean,
    private val repositoryProvider: () -> DaroRemoteRepository,
    private val loaderFactory: (Context, DaroRemoteRepository) -> DaroFullscreenAdLoader,
    private val rendererFactory: (Context, DaroPrebidRenderListener) -> DaroFullscreenRendererHandle,
    private val initialMuted: Boolean,
    private val renderLoadTimeoutMillis: Long
) {

    /**
     * Delegates with initialMuted set to false.
     */
    constructor(
        context: Context,
        adUnitId: String,
        adListener: DaroRewardedAdListener
    ) : this(context, adUnitId, adListener, initialMuted = false)

    /**
     * Wires the default collaborators: the init check and repository from DaroSdk,
     * FullscreenAdLoader, a Prebid fullscreen renderer wrapped in a handle, and the 10-second
     * render timeout.
     */
    constructor(
        context: Context,
        adUnitId: String,
        adListener: DaroRewardedAdListener,
        initialMuted: Boolean
    ) : this(
        context = context,
        adUnitId = adUnitId,
        adListener = adListener,
        isSdkInitialized = { DaroSdk.isInitialized() },
        repositoryProvider = { DaroSdk.defaultRepository },
        loaderFactory = { loadContext, repository ->
            FullscreenAdLoader(loadContext, repository)
        },
        rendererFactory = { renderContext, listener ->
            PrebidFullscreenRendererHandle(
                DaroPrebidRendering.createFullscreenRenderer(renderContext, listener)
            )
        },
        initialMuted = initialMuted,
        renderLoadTimeoutMillis = RENDER_LOAD_TIMEOUT_MILLIS
    )

    /**
     * Set only by renderSuccess, so non-null means the ad is ready for show.
     */
    private var rewardedAd: DaroRewardedAd? = null
    private var rendererHandle: DaroFullscreenRendererHandle? = null
    private var lifecycleController: DaroFullscreenLifecycleController? = null
    private var fullscreenAdChoice: DaroFullscreenAdChoice? = null
    /**
     * Identifies the current request: a load sets it to 1, a second load sets it to 2, and the
     * first request's late callback then sees 1 != 2 and returns.
     */
    private var generation = 0L
    /**
     * Timeout tasks run on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so release or a newer schedule can cancel the pending timeout.
     */
    private var renderTimeoutTask: Runnable? = null

    /**
     * Bumps generation before release so callbacks of the previous request are already stale when
     * its state is torn down. Every failure goes to adListener.onAdFetchFailed; on success
     * onLoaded receives the ad before onAdFetchSucceeded.
     */
    fun loadAd(onLoaded: (DaroRewardedAd) -> Unit = {}) {
        val requestGeneration = ++generation
        release()

        // Fails without touching the repository when the SDK is not initialized.
        if (!isSdkInitialized()) {
            adListener.onAdFetchFailed(DaroAdError.SDK_NOT_INITIALIZED)
            return
        }

        // The renderer is created with this Activity, so loading cannot proceed without one.
        val activity = context.fullscreenActivityOrNull()
        if (activity == null) {
            DaroLogger.error(
                TAG,
                "fullscreen load requires an active Activity context"
            )
            adListener.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
            return
        }

        val repository = repositoryProvider()
        // The same repository instance also goes to the lifecycle controller below.
        loaderFactory(context, repository).loadAd(adUnitId, true) { result ->
            if (requestGeneration != generation) return@loadAd
            when (result) {
                is FullscreenAdLoadResult.Error -> adListener.onAdFetchFailed(result.error)
                is FullscreenAdLoadResult.Success -> {
                    // A bid that is not rewarded is rejected before any controller exists.
                    if (!result.rewarded) {
                        adListener.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
                        return@loadAd
                    }
                    // adListener fills both listener slots of the controller.
                    val controller = DaroFullscreenLifecycleController(
                        context,
                        repository,
                        result.selectedBid,
                        true,
                        adListener,
                        adListener,
                        true
                    )
                    // Stored before rendering so every later failure path can destroy it through
                    // release.
                    lifecycleController = controller
                    // Recorded before the creative check, so an unsupported creative shows up as a
                    // started render that then failed.
                    controller.recordRenderStarted()
                    val plan = result.renderPlan
                    // Only a VAST plan whose primary creative is video is accepted; HTML plans and
                    // non-video VAST fail with INVALID_MARKUP.
                    if (
                        plan !is DaroFullscreenRenderPlan.Vast ||
                        plan.primary != DaroFullscreenRenderPlan.PrimaryCreative.VIDEO
                    ) {
                        controller.recordRenderFailed(
                            IllegalArgumentException("Unsupported rewarded creative")
                        )
                        release()
                        adListener.onAdFetchFailed(DaroAdError.INVALID_MARKUP)
                        return@loadAd
                    }
                    // The Activity may have finished while the bid was being fetched, so it is
                    // checked again here.
                    if (!activity.isUsableFullscreenActivity()) {
                        controller.recordRenderFailed(
                            IllegalStateException("Load Activity is no longer active")
                        )
                        release()
                        adListener.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
                        return@loadAd
                    }

                    // Any exception from initialization, renderer creation or the render calls is
                    // recorded and reported as INTERNAL_ERROR.
                    try {
                        DaroPrebidRenderingInitializer.ensureInitialized(context)
                        val renderHandle = rendererFactory(
                            activity,
                            object : DaroPrebidRenderListener {
                                // rendered blocks a duplicate renderSuccess, started marks that
                                // display began, and finished stops all callbacks after a close or
                                // a failure before start.
                                private var rendered = false
                                private var started = false
                                private var finished = false

                                // Active only while this request is current, the renderer is still
                                // held (release nulls it), and the ad has not finished.
                                private fun isActive(): Boolean {
                                    return requestGeneration == generation &&
                                        rendererHandle != null &&
                                        !finished
                                }

                                // Cancels the timeout, builds the ad from the held renderer and
                                // this controller, and publishes it to onLoaded and then the
                                // listener.
                                override fun renderSuccess() {
                                    if (!isActive() || rendered) return
                                    rendered = true
                                    renderTimeoutTask?.let(mainHandler::removeCallbacks)
                                    renderTimeoutTask = null
                                    // Copied to a local so the ad receives a non-null handle.
                                    val currentRenderer = rendererHandle ?: return
                                    val ad = DaroRewardedAd(currentRenderer, controller)
                                    rewardedAd = ad
                                    onLoaded(ad)
                                    adListener.onAdFetchSucceeded()
                                }

                                // Display start counts as the show request; setting started keeps
                                // later render failures from being reported as fetch failures.
                                override fun renderStarted() {
                                    if (!isActive()) return
                                    started = true
                                    controller.recordShowRequested()
                                    adListener.onAdOpened()
                                }

                                // Every failure is logged with its classification and recorded.
                                // Only before display starts does it end the request, release
                                // state and report classification.error. After start the ad stays
                                // until closed.
                                override fun renderFailed(error: AdException) {
                                    if (!isActive()) return
                                    val classification =
                                        DaroFullscreenRenderErrors.classifyPrebid(error)
                                    DaroLogger.error(
                                        TAG,
                                        "fullscreen render failure format=rewarded " +
                                            "${result.renderPlan.logContext()} adUnitId=$adUnitId " +
                                            "bidderName=${result.selectedBid.adInfo.bidderName} " +
                                            "phase=${classification.phase} " +
                                            "error=${classification.error} " +
                                            "message=${classification.message}"
                                    )
                                    controller.recordRenderFailed(error)
                                    if (!started) {
                                        finished = true
                                        release()
                                        adListener.onAdFetchFailed(classification.error)
                                    }
                                }

                                // This and the following forwarding callbacks reach the controller
                                // only while the request is active; after close or release they
                                // are dropped.
                                override fun click() {
                                    if (isActive()) controller.recordClick()
                                }

                                override fun impression() {
                                    if (isActive()) controller.recordImpression()
                                }

                                override fun videoCompleted() {
                                    if (isActive()) controller.recordVideoCompleted()
                                }

                                // The listener supplies (type, amount), while DaroRewardItem takes
                                // amount first.
                                override fun rewardEarned(type: String, amount: Int) {
                                    if (isActive()) {
                                        controller.recordRewardEarned(
                                            DaroRewardItem(amount, type)
                                        )
                                    }
                                }

                                override fun trackingEvent(event: DaroPrebidTrackingEvent) {
                                    if (isActive()) controller.recordTrackingEvent(event)
                                }

                                // Records the close and notifies the listener before release.
                                // finished is set first, so callbacks fired during teardown are
                                // ignored. Since rewardedAd is set by then, release destroys
                                // through dismiss.
                                override fun closed() {
                                    if (!isActive()) return
                                    controller.recordClosed()
                                    adListener.onAdClosed()
                                    finished = true
                                    release()
                                }
                            }
                        )
                        // Assigned only after the factory returns, so callbacks fired inside the
                        // factory see a null handle and isActive rejects them.
                        rendererHandle = renderHandle
                        // Binds an AdChoice for this impression id to the renderer; release frees
                        // it.
                        fullscreenAdChoice = DaroFullscreenAdChoice(
                            result.selectedBid.candidate.impressionId
                        ).also { it.bind(renderHandle) }
                        // Skip delay and mute state are applied before rendering begins.
                        renderHandle.setSkipDelaySeconds(result.skipTimeSeconds)
                        renderHandle.setInitialMuted(initialMuted)
                        // Scheduled before the render calls, so a renderer that never reports
                        // success is failed with TIMEOUT.
                        scheduleRenderTimeout(requestGeneration, controller)
                        when (val renderPlan = result.renderPlan) {
                            is DaroFullscreenRenderPlan.Html -> renderHandle.renderHtml(
                                renderPlan.html,
                                renderPlan.width,
                                renderPlan.height,
                                renderPlan.rewarded,
                                renderPlan.omidVerificationResources
                            )
                            is DaroFullscreenRenderPlan.Vast -> {
                                // The click-through URL must be set on the handle before the VAST
                                // render starts.
                                renderHandle.setClickThroughUrl(
                                    result.selectedBid.candidate.clickThroughUrl
                                )
                                renderHandle.renderVast(
                                    renderPlan.vastXml,
                                    renderPlan.width,
                                    renderPlan.height,
                                    renderPlan.rewarded
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Cancellation is rethrown, not turned into an ad error.
                        if (e is CancellationException) throw e
                        // A stale request must not release or report over a newer one.
                        if (requestGeneration != generation) return@loadAd
                        controller.recordRenderFailed(e)
                        release()
                        adListener.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Shows with the context the loader was built with.
     */
    fun show() {
        show(context)
    }

    /**
     * Without a ready ad the call is reported as a NO_FILL fetch failure.
     */
    fun show(context: Context) {
        val ad = rewardedAd
        if (ad != null) {
            ad.show(context)
        } else {
            adListener.onAdFetchFailed(DaroAdError.NO_FILL)
        }
    }

    /**
     * Cancels the timeout and frees the AdChoice, then clears the fields before destroying
     * anything, so callbacks during teardown see released state. It leaves generation unchanged,
     * so a fetch still pending for the current request will complete.
     */
    fun release() {
        renderTimeoutTask?.let(mainHandler::removeCallbacks)
        renderTimeoutTask = null
        fullscreenAdChoice?.release()
        fullscreenAdChoice = null
        val currentAd = rewardedAd
        val currentRenderer = rendererHandle
        val currentLifecycle = lifecycleController
        rewardedAd = null
        rendererHandle = null
        lifecycleController = null
        // dismiss already destroys both renderer and controller, so they are destroyed here only
        // when no ad was built.
        if (currentAd != null) {
            currentAd.dismiss()
        } else {
            currentRenderer?.destroy()
            currentLifecycle?.destroy()
        }
    }

    /**
     * Bumping generation first makes every pending fetch callback, listener call and timeout of
     * this loader stale.
     */
    internal fun destroy() {
        generation += 1
        release()
    }

    /**
     * Replaces any earlier timeout. When it fires while this request is current, the renderer is
     * held and no ad exists, it records a preparation_timeout render failure, releases state and
     * reports TIMEOUT.
     */
    private fun scheduleRenderTimeout(
        requestGeneration: Long,
        controller: DaroFullscreenLifecycleController
    ) {
        renderTimeoutTask?.let(mainHandler::removeCallbacks)
        renderTimeoutTask = null
        // A zero or negative timeout turns the timer off.
        if (renderLoadTimeoutMillis <= 0L) return
        lateinit var task: Runnable
        task = Runnable {
            // No-op once the request is superseded, released, or has already rendered.
            if (
                requestGeneration != generation ||
                rendererHandle == null ||
                rewardedAd != null
            ) return@Runnable
            controller.recordRenderFailed(
                DaroRenderException(
                    "preparation_timeout",
                    "unknown",
                    "Fullscreen render preparation timed out",
                    null,
                    null,
                    null,
                    null
                )
            )
            release()
            adListener.onAdFetchFailed(DaroAdError.TIMEOUT)
        }
        // Stored so renderSuccess and release can remove it from the handler.
        renderTimeoutTask = task
        mainHandler.postDelayed(task, renderLoadTimeoutMillis)
    }

    companion object {
        private const val TAG = "DaroRewardedAdLoader"
        /**
         * Ten seconds for renderSuccess to arrive after rendering starts.
         */
        private const val RENDER_LOAD_TIMEOUT_MILLIS = 10_000L

        /**
         * Builds a loader with every collaborator injected, including the timeout; muting and the
         * timeout default to the production values.
         */
        internal fun createForTest(
            context: Context,
            adUnitId: String,
            adListener: DaroRewardedAdListener,
            isSdkInitialized: () -> Boolean,
            repositoryProvider: () -> DaroRemoteRepository,
            loaderFactory: (Context, DaroRemoteRepository) -> DaroFullscreenAdLoader,
            rendererFactory: (Context, DaroPrebidRenderListener) -> DaroFullscreenRendererHandle,
            initialMuted: Boolean = false,
            renderLoadTimeoutMillis: Long = RENDER_LOAD_TIMEOUT_MILLIS
        ): DaroRewardedAdLoader {
            return DaroRewardedAdLoader(
                context,
                adUnitId,
                adListener,
                isSdkInitialized,
                repositoryProvider,
                loaderFactory,
                rendererFactory,
                initialMuted,
                renderLoadTimeoutMillis
            )
        }
    }
}
