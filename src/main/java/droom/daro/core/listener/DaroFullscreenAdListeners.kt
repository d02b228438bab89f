package droom.daro.core.listener

import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroAppOpenAd
import droom.daro.core.model.DaroInterstitialAd
import droom.daro.core.model.DaroLightPopupAd
import droom.daro.core.model.DaroRewardedAd

/** Display callbacks of an interstitial ad. */
interface DaroInterstitialAdListener : DaroAdListener {
    fun onShown(adInfo: DaroAdInfo) {}

    fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) {}

    fun onDismiss(adInfo: DaroAdInfo) {}
}

/** Display callbacks of a rewarded ad, plus the reward. */
interface DaroRewardedAdListener : DaroAdListener {
    fun onShown(adInfo: DaroAdInfo) {}

    fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) {}

    fun onDismiss(adInfo: DaroAdInfo) {}

    fun onEarnedReward(adInfo: DaroAdInfo, rewardItem: DaroRewardedAd.DaroRewardedItem) {}
}

/** Display callbacks of a light popup ad. */
interface DaroLightPopupAdListener : DaroAdListener {
    fun onShown(adInfo: DaroAdInfo) {}

    fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) {}

    fun onDismiss(adInfo: DaroAdInfo) {}
}

/** Display callbacks of an app-open ad. */
interface DaroAppOpenAdListener : DaroAdListener {
    fun onShown(adInfo: DaroAdInfo) {}

    fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) {}

    fun onDismiss(adInfo: DaroAdInfo) {}
}

interface DaroInterstitialAdLoaderListener : DaroAdLoadListener<DaroInterstitialAd>

interface DaroRewardedAdLoaderListener : DaroAdLoadListener<DaroRewardedAd>

interface DaroLightPopupAdLoaderListener : DaroAdLoadListener<DaroLightPopupAd>

/** App-open loads also report through the manager's own two callbacks. */
interface DaroAppOpenAdLoaderListener : DaroAdLoadListener<DaroAppOpenAd> {
    fun onAppOpenAdLoaded(adInfo: DaroAdInfo) {}

    @Suppress("DEPRECATION")
    fun onAppOpenAdFailedToLoad(error: DaroAdLoadError) {}
}

/** Receives the revenue of each paid impression. */
fun interface DaroPaidEventListener {
    fun onPaidEvent(revenue: droom.daro.core.model.DaroAdRevenue)
}

/** Result of a view preload. */
interface DaroPreloadListener {
    fun onPreloadSuccess(adInfo: DaroAdInfo)

    fun onPreloadFail(error: DaroError)
}
