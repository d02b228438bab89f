package droom.daro.loader

import android.content.Context
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.listener.DaroInterstitialAdLoaderListener
import droom.daro.core.model.DaroInterstitialAd

/** Loads interstitial ads for one ad unit through the mediation its configuration routes to. */
class DaroInterstitialAdLoader(
    context: Context,
    val adUnit: DaroInterstitialAdUnit
) : DaroDefaultAdLoader<DaroInterstitialAdUnit, DaroInterstitialAd, DaroInterstitialAdLoaderListener>(context, adUnit) {
    /** Full-screen loads retry like rewarded ones: up to 5 times. */
    override fun getRetryThreshold(): Int = 5
}
