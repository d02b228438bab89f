/*
 * Hosts one banner at a time. loadAd gets a bid through the loader from loaderFactory, classifies
 * its markup, and hands it to a renderer that draws into this FrameLayout, while a
 * DaroBannerLifecycleController records render, impression and click events. A generation counter
 * is shared by loadAd, destroy and onDetachedFromWindow, and every asynchronous callback compares
 * against it to check that its load is still current. release tears down the ad-choice entrypoint,
 * the controller, the renderer and the child views before each new load and on each teardown.
 */
package droom.daro.ad.banner.internal

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import droom.daro.ad.DaroSdk
import droom.daro.ad.adchoice.DaroAdChoiceEntrypoint
import droom.daro.ad.banner.DaroBannerPosition
import droom.daro.ad.banner.DaroBannerType
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.core.tracking.DaroAdEventReporting
import droom.daro.ad.core.tracking.DaroServerAdEventReporter
import droom.daro.ad.prebid.DaroPrebidRenderingInitializer
import droom.daro.ad.repository.DaroRemoteRepository
import droom.daro.a.bid.report.BannerRendererHandleImpl

import java.util.concurrent.CancellationException

import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.daro.DaroPrebidRenderListener
import org.prebid.mobile.daro.DaroPrebidRendering

/**
 * The SDK check, repository, loader, renderer and reporter are supplied as providers and factories
 * and are called again on each load. The single adChoice entrypoint is reused across loads.
 */
@SuppressLint("ViewConstructor")
internal class DaroBannerPrebidView(
    context: Context,
    private val isSdkInitialized: () -> Boolean = { DaroSdk.isInitialized() },
    private val repositoryProvider: () -> DaroRemoteRepository = { DaroSdk.defaultRepository },
    private val loaderFactory: (Context, DaroRemoteRepository) -> DaroBannerAdLoader = { loadContext, repository ->
        BannerAdLoader(loadContext, repository)
    },
    private val rendererFactory: (
        Context,
        FrameLayout,
        DaroPrebidRenderListener,
    ) -> DaroBannerRendererHandle = { renderContext, container, listener ->
        DaroPrebidRendering.createBannerRenderer(
            renderContext,
            container,
            listener,
        ).let(::BannerRendererHandleImpl)
    },
    private val eventReporterFactory: (Context, DaroRemoteRepository) -> DaroAdEventReporting = { eventContext, repository ->
        DaroServerAdEventReporter(eventContext, repository)
    },
    private val adChoice: DaroAdChoiceEntrypoint = DaroAdChoiceEntrypoint(),
) : FrameLayout(context) {

    // Set only after a successful fetch and cleared by release.
    private var lifecycleController: DaroBannerLifecycleController? = null
    // Stored only after renderHtml or renderVast has returned; release destroys it.
    private var rendererHandle: DaroBannerRendererHandle? = null
    // May be null; every notification uses a safe call, so events that come before setAdListener
    // are dropped.
    private var adListener: DaroAdListener? = null

    // Bumped on every load and teardown so that callbacks of an older load are ignored.
    private var generation = 0L

    // The generation is bumped first so callbacks already in flight see a stale value. The
    // listener is then dropped before release, so this view's own notifications stop.
    internal fun destroy() {
        generation++
        adListener = null
        release()
    }

    fun loadAd(
        adUnitId: String,
        adType: DaroBannerType,
        position: DaroBannerPosition = DaroBannerPosition.UNKNOWN,
    ) {
        // The increment comes before release, so a result from the previous load that arrives
        // later no longer matches and returns early. For example, generation 3 becomes 4, and a
        // callback holding 3 does nothing.
        val loadGeneration = ++generation
        release()

        // This failure is reported synchronously, after the previous ad has already been released.
        if (!isSdkInitialized()) {
            adListener?.onAdFetchFailed(DaroAdError.SDK_NOT_INITIALIZED)
            return
        }

        val repository = repositoryProvider()
        // The loader's callback may arrive after another loadAd, destroy or detach; the generation
        // check at the top of the lambda discards it then.
        loaderFactory(context, repository).loadAd(adUnitId, adType, position) { result ->
            if (loadGeneration != generation) return@loadAd
            when (result) {
                is BannerAdLoadResult.Success -> {
                    val currentContext = context
                    val selectedBid = result.selectedBid
                    val currentListener = adListener
                    // The controller captures the listener current at this moment, so a later
                    // setAdListener does not reach the controller, while this view's own calls
                    // read adListener afresh.
                    val adEventReporter = eventReporterFactory(currentContext, repository)
                    val controller = DaroBannerLifecycleController(
                        context = currentContext,
                        repository = repository,
                        adType = adType,
                        selectedBid = selectedBid,
                        adListener = currentListener,
                        eventReporter = adEventReporter,
                    )
                    lifecycleController = controller
                    val markupFormat = DaroBannerMarkupClassifier.classify(
                        markup = result.htmlContent,
                        bidMarkupType = selectedBid.bid.mtype,
                    )
                    // A null format means the markup was not recognised. The controller records a
                    // render failure and the listener gets INVALID_MARKUP, and no renderer is
                    // created.
                    if (markupFormat == null) {
                        controller.recordRenderFailed(IllegalArgumentException("Unsupported banner markup"))
                        adListener?.onAdFetchFailed(DaroAdError.INVALID_MARKUP)
                        return@loadAd
                    }

                    try {
                        DaroPrebidRenderingInitializer.ensureInitialized(this@DaroBannerPrebidView.context)
                        // presented is reset before the ad-choice button is attached and becomes
                        // true only in renderSuccess.
                        adChoice.presented = false
                        adChoice.attach(
                            target = this@DaroBannerPrebidView,
                            impressionId = selectedBid.candidate.impressionId,
                        )
                        // Each render callback checks the generation captured at load time. The
                        // controller receives every event, but the listener hears only success,
                        // failure and close.
                        val renderer = rendererFactory(this@DaroBannerPrebidView.context, this@DaroBannerPrebidView, object :
                            DaroPrebidRenderListener {
                            override fun renderStarted() {
                                if (loadGeneration != generation) return
                                controller.recordRenderStarted()
                            }

                            override fun renderSuccess() {
                                if (loadGeneration != generation) return
                                controller.recordRenderSucceeded()
                                adChoice.presented = true
                                adListener?.onAdFetchSucceeded()
                            }

                            override fun impression() {
                                if (loadGeneration != generation) return
                                controller.recordImpression()
                            }

                            override fun click() {
                                if (loadGeneration != generation) return
                                controller.recordClick()
                            }

                            override fun renderFailed(error: AdException) {
                                if (loadGeneration != generation) return
                                adChoice.detach()
                                controller.recordRenderFailed(error)
                                adListener?.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
                            }

                            override fun closed() {
                                if (loadGeneration != generation) return
                                adListener?.onAdClosed()
                            }
                        })
                        renderer.setClickThroughUrl(selectedBid.candidate.clickThroughUrl)
                        renderer.setAdChoiceObstruction(adChoice.infoButton)
                        // Every format other than VAST is rendered as HTML; both paths use the
                        // banner type's width and height.
                        if (markupFormat != DaroBannerMarkupClassifier.Format.VAST) {
                            renderer.renderHtml(
                                html = result.htmlContent,
                                width = adType.width,
                                height = adType.height,
                            )
                        } else {
                            renderer.renderVast(
                                vastXml = result.htmlContent,
                                width = adType.width,
                                height = adType.height,
                            )
                        }
                        rendererHandle = renderer
                    } catch (e: Exception) {
                        // A CancellationException is rethrown rather than recorded as a render
                        // failure.
                        if (e is CancellationException) {
                            throw e
                        }
                        // A failure that arrives after a newer load started is dropped, so it
                        // cannot detach the newer ad's ad-choice button or report against the
                        // newer ad.
                        if (loadGeneration != generation) return@loadAd
                        adChoice.detach()
                        controller.recordRenderFailed(e)
                        adListener?.onAdFetchFailed(DaroAdError.INTERNAL_ERROR)
                    }
                }

                is BannerAdLoadResult.Error -> {
                    adListener?.onAdFetchFailed(result.error)
                }
            }
        }
    }

    /**
     * Sets the listener for ad lifecycle events.
     *
     * @param listener The [DaroAdListener] to receive callbacks.
     */
    fun setAdListener(listener: DaroAdListener) {
        this.adListener = listener
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch(
            "com.applovin",
            this,
            me,
        )
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val enabled = true
        if (enabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            setMeasuredDimension(0, 0)
        }
    }

    // Invalidates the current load as destroy does, but keeps the listener, so a later loadAd can
    // still report to it.
    override fun onDetachedFromWindow() {
        generation++
        release()
        super.onDetachedFromWindow()
    }

    // Fields are nulled after being destroyed, so a second call skips the controller and the
    // renderer. removeAllViews empties the container the renderer drew into.
    private fun release() {
        adChoice.detach()
        lifecycleController?.destroy()
        lifecycleController = null
        rendererHandle?.destroy()
        rendererHandle = null
        removeAllViews()
    }
}
