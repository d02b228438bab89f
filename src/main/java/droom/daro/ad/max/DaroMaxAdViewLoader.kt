/*
 * Loads a Daro banner or MREC view for AppLovin MAX and relays its listener events to the MAX ad
 * view listener. loadAd checks the unit ID, SDK initialization and format before it creates a
 * view. Flags drop repeated or out-of-order events, and once destroy has run, every event is
 * ignored. destroy detaches the view and hands it to the bridge.
 */
package droom.daro.ad.max

import android.app.Activity
import android.view.ViewGroup
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import droom.daro.ad.adapter.DaroSdkAdapterBridge
import droom.daro.ad.banner.DaroBannerAdView
import droom.daro.ad.banner.DaroBannerType
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError

/**
 * One explicit MAX adapter loader for banner and MREC.
 */
internal class DaroMaxAdViewLoader(
    private val activity: Activity,
    private val adUnitId: String,
    private val adFormat: MaxAdFormat,
    private val listener: MaxAdViewAdapterListener,
) : DaroMaxAdapterTask {

    private var adView: DaroBannerAdView? = null
    /**
     * Gate flags: loaded must be set before display, click or close is relayed; terminal is set by
     * a failure or close; displayed and hidden make the impression and the close report once.
     */
    private var loaded = false
    private var terminal = false
    private var destroyed = false
    private var hidden = false
    private var displayed = false

    fun loadAd() {
        if (adUnitId.isBlank()) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        if (!DaroSdkAdapterBridge.isInitialized()) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }
        // Only BANNER and MREC map to a banner type; any other format fails with
        // INVALID_CONFIGURATION before a view exists.
        val bannerType = when (adFormat) {
            MaxAdFormat.BANNER -> DaroBannerType.BANNER
            MaxAdFormat.MREC -> DaroBannerType.MREC
            else -> {
                listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
                return
            }
        }

        // The view is stored before loading so destroy can reach it even while a load is in
        // flight.
        val view = DaroBannerAdView(activity).also { adView = it }
        view.setAdListener(object : DaroAdListener {
            override fun onAdFetchSucceeded() {
                if (destroyed || terminal || loaded) return
                loaded = true
                listener.onAdViewAdLoaded(view)
            }

            override fun onAdImpression() {
                if (destroyed || terminal || !loaded || displayed) return
                displayed = true
                listener.onAdViewAdDisplayed()
            }

            override fun onAdClick() {
                if (destroyed || terminal || !loaded || hidden) return
                listener.onAdViewAdClicked()
            }

            override fun onAdFetchFailed(code: DaroAdError) {
                if (destroyed || terminal) return
                terminal = true
                // A failure after the ad loaded counts as a display failure, and one before load
                // counts as a load failure.
                if (loaded) listener.onAdViewAdDisplayFailed(code.toMaxDisplayError()) else listener.onAdViewAdLoadFailed(code.toMaxLoadError())
            }

            override fun onAdClosed() {
                // This check omits terminal, so a close that comes after a post-load failure is
                // still reported as hidden.
                if (destroyed || !loaded || hidden) return
                hidden = true
                terminal = true
                listener.onAdViewAdHidden()
            }
        })
        view.loadAd(adUnitId, bannerType)
    }

    override fun destroy() {
        if (destroyed) return
        destroyed = true
        adView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            DaroSdkAdapterBridge.destroyBanner(view)
        }
        adView = null
    }
}
