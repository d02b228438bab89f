/*
 * Wraps DaroRewardedAdLoader behind DaroAdapterFullscreenAdLoader, so mediation code loads and
 * shows rewarded ads through the same two calls used for interstitials.
 */
package droom.daro.ad.adapter

import android.content.Context

import droom.daro.ad.rewarded.DaroRewardedAdListener
import droom.daro.ad.rewarded.DaroRewardedAdLoader

class DaroAdapterRewardedAdLoader(
    context: Context,
    adUnitId: String,
    adListener: DaroRewardedAdListener,
    initialMuted: Boolean = false,
) : DaroAdapterFullscreenAdLoader {
    /**
     * Built once per wrapper, and loadAd and show both forward to this same instance.
     */
    private val loader = DaroRewardedAdLoader(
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
