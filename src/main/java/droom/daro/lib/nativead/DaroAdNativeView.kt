/*
 * Displays a refreshing native ad by plugging a native-ad loader and a view renderer into the
 * DaroAdView base. When the base asks for a loader, this view supplies a private loader that
 * creates a new InternalDaroAdNativeLoader on each load attempt and forwards the SDK callbacks to
 * both listeners. A loaded DaroNativeAd goes to a private renderer, which builds a view holder and
 * hands it to the caller's DaroNativeAdRenderer. A renderer must be set through setAdRenderer
 * before any ad is bound, or binding throws.
 */
package droom.daro.lib.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View

import droom.daro.core.view.AdLoader
import droom.daro.core.view.NativeAdLoader
import droom.daro.lib.adunit.DaroAdNativeUnit
import droom.daro.lib.loader.DaroAdView
import droom.daro.lib.loader.InternalDaroLogger
import droom.daro.lib.model.toDaroError
import droom.daro.lib.nativead.template.DaroNativeAdTemplate

import zp.AdLogger

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class DaroAdNativeView : DaroAdView<DaroAdNativeUnit> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Takes the native options as a function rather than a value, so each load uses whatever
     * option the view holds at that moment.
     */
    private class DaroNativeAdViewLoader(
        private val adUnit: DaroAdNativeUnit,
        adListener: AdLoader.Listener,
        val daroAdViewListener: DaroAdView.DaroAdViewListener,
        adRenderer: NativeAdLoader.Renderer<DaroNativeAd, *>,
        private val getAdNativeOption: () -> DaroAdNativeOption,
    ) : NativeAdLoader<DaroNativeAd>(adListener, adRenderer) {
        private val adLogger: AdLogger = InternalDaroLogger

        // Clicks and impressions go to both listeners, adListener first; load success and failure
        // reach only daroAdViewListener.
        private fun buildAdNativeListener(adListener: AdLoader.Listener): AdListener {
            return object : AdListener() {
                override fun onAdClicked() {
                    adListener.onClick()
                    daroAdViewListener.onAdClicked()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    daroAdViewListener.onAdFailedToLoad(error.toDaroError())
                }

                override fun onAdImpression() {
                    adListener.onImpression()
                    daroAdViewListener.onAdImpression()
                }

                override fun onAdLoaded() {
                    daroAdViewListener.onAdLoaded()
                }
            }
        }

        override fun getAdLogger(): AdLogger {
            return adLogger
        }

        override fun getAdUnitName(): String {
            return adUnit.placementName
        }

        override fun getRetryThreshold(): Int {
            return 10
        }

        // Builds a new InternalDaroAdNativeLoader and a new AdListener on every call, so no state
        // carries over between attempts.
        override fun loadNativeAdOnce(
            context: Context,
            onSuccess: (DaroNativeAd) -> Unit,
            onFailure: (String) -> Unit,
            adListener: AdLoader.Listener
        ) {
            InternalDaroAdNativeLoader(
                adUnit,
                getAdNativeOption(),
                buildAdNativeListener(adListener),
            ).loadAd(context, onSuccess, onFailure)
        }

        override fun onPause() {
            // NoOp
        }

        override fun onResume() {
            // NoOp
        }
    }

    /**
     * Supplied by the caller to turn a loaded ad into a view, registering asset views on the given
     * container; returning null attaches no view.
     */
    abstract class DaroNativeAdRenderer {
        abstract fun buildAdView(
            context: Context,
            ad: DaroNativeAd,
            adViewContainer: DaroNativeAdViewContainer,
        ): View?
    }

    /**
     * Stays null until setAdRenderer is called; bindAd fails while it is null.
     */
    private var adRenderer: DaroNativeAdRenderer? = null
    /**
     * Can be changed after the loader exists, because the loader reads it through a lambda at each
     * load.
     */
    var adNativeOption: DaroAdNativeOption = DaroAdNativeOption()

    fun setAdRenderer(adRenderer: DaroNativeAdRenderer) {
        this.adRenderer = adRenderer
    }

    /**
     * Uses the template's renderer, replacing any renderer set before.
     */
    fun setAdRenderer(template: DaroNativeAdTemplate) {
        this.adRenderer = template.adRenderer
    }

    override fun buildAdLoader(
        adUnit: DaroAdNativeUnit,
        listener: AdLoader.Listener,
        daroAdViewListener: DaroAdView.DaroAdViewListener,
    ): AdLoader {
        return DaroNativeAdViewLoader(
            adUnit,
            listener,
            daroAdViewListener,
            nativeAdRenderer,
        ) { adNativeOption } // read the current option at load time
    }

    override fun getRefreshSeconds(adUnit: DaroAdNativeUnit): Int {
        return adUnit.refreshSeconds
    }

    /**
     * Builds an InternalDaroAdNativeViewContainer as the holder and passes it to the caller's
     * renderer as a DaroNativeAdViewContainer.
     */
    private val nativeAdRenderer = object : NativeAdLoader.Renderer<DaroNativeAd, InternalDaroAdNativeViewContainer>() {
        override fun buildViewHolder(context: Context): InternalDaroAdNativeViewContainer {
            return InternalDaroAdNativeViewContainer(context)
        }

        override fun bindAd(
            viewHolder: InternalDaroAdNativeViewContainer,
            ad: DaroNativeAd
        ) {
            val renderer = adRenderer ?: throw Exception("AdRender is not provided")
            // Registers the returned view as both the call-to-action view and the ad view.
            renderer.buildAdView(context, ad, viewHolder)?.let {
                viewHolder.setCallToActionView(it)
                viewHolder.setAdView(it)
            }

            // Assigned even when the renderer returned null.
            viewHolder.nativeAd = ad
        }
    }
}
