/*
 * Wraps DaroInterstitialAdLoader behind DaroAdapterFullscreenAdLoader, so mediation code loads and
 * shows interstitials through the same two calls used for rewarded ads.
 */
package droom.daro.ad.adapter

import android.content.Context

import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.interstitial.DaroInterstitialAdLoader

class DaroAdapterInterstitialAdLoader(
    context: Context,
    adUnitId: String,
    adListener: DaroAdListener,
    initialMuted: Boolean = false,
) : DaroAdapterFullscreenAdLoader {
    /**
     * Built once per wrapper, and loadAd and show both forward to this same instance.
     */
    private val loader = DaroInterstitialAdLoader(
        context,
        adUnitId,
        adListener,
        initialMuted
    )

    override fun loadAd() {
        loader.loadAd()
    }

    override fun show(context: Context) {
        loader.show(context)
    }
}
