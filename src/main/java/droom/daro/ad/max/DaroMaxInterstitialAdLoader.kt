/*
 * Adapts a Daro interstitial loader to AppLovin MAX. Daro listener events pass through a
 * non-rewarded DaroMaxFullscreenLifecycle, which filters them and forwards the survivors to the
 * MAX interstitial listener. loadAd rejects a blank unit ID or an uninitialized SDK before
 * loading. showAd only shows a ready ad, and destroy silences the lifecycle before the bridge
 * tears the loader down.
 */
package droom.daro.ad.max

import android.app.Activity
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import droom.daro.ad.adapter.DaroSdkAdapterBridge
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.interstitial.DaroInterstitialAdLoader

/** MAX interstitial adapter task wrapping a DaroInterstitialAdLoader. */
internal class DaroMaxInterstitialAdLoader(
    activity: Activity,
    private val adUnitId: String,
    initialMuted: Boolean,
    listener: MaxInterstitialAdapterListener,
) : DaroMaxAdapterTask {

    /**
     * Because rewarded is false, onClosed never calls rewardProvider; the error call would throw
     * if it did.
     */
    private val lifecycle = DaroMaxFullscreenLifecycle(
        rewarded = false,
        rewardProvider = { error("Interstitial cannot reward") },
        sink = object : DaroMaxFullscreenSink {
            override fun onDisplayed() = listener.onInterstitialAdDisplayed()
            override fun onClicked() = listener.onInterstitialAdClicked()
            override fun onHidden() = listener.onInterstitialAdHidden()
            // Interstitials have no reward callback in MAX, so this is a no-op.
            override fun onRewarded(reward: MaxReward) = Unit
            override fun onLoaded() = listener.onInterstitialAdLoaded()
            override fun onLoadFailed(error: MaxAdapterError) = listener.onInterstitialAdLoadFailed(error)
            override fun onDisplayFailed(error: MaxAdapterError) = listener.onInterstitialAdDisplayFailed(error)
        },
    )

    private val loader = DaroInterstitialAdLoader(
        context = activity,
        adUnitId = adUnitId,
        adListener = object : DaroAdListener {
            override fun onAdFetchSucceeded() = lifecycle.onFetchSucceeded()
            override fun onAdFetchFailed(code: DaroAdError) = lifecycle.onFetchFailed(code)
            // Open and impression both feed one method, so MAX sees a single displayed callback,
            // whichever comes first.
            override fun onAdOpened() = lifecycle.onOpenedOrImpression()
            override fun onAdImpression() = lifecycle.onOpenedOrImpression()
            override fun onAdClick() = lifecycle.onClicked()
            override fun onAdClosed() = lifecycle.onClosed()
        },
        initialMuted = initialMuted,
    )

    fun loadAd() {
        when {
            // A rejection makes the lifecycle terminal, so later load or show events from this
            // task are dropped.
            adUnitId.isBlank() -> lifecycle.onLoadRejected(MaxAdapterError.INVALID_CONFIGURATION)
            !DaroSdkAdapterBridge.isInitialized() -> lifecycle.onLoadRejected(MaxAdapterError.NOT_INITIALIZED)
            else -> loader.loadAd()
        }
    }

    fun showAd(activity: Activity) {
        // The ad counts as not ready before it loads and after a failure, close or destroy; each
        // case becomes an AD_NOT_READY display failure, reported only if the lifecycle is not
        // already terminal.
        if (!lifecycle.isReady()) {
            lifecycle.onShowWithoutLoadedAd()
            return
        }
        loader.show(activity)
    }

    override fun destroy() {
        // The lifecycle is destroyed first so that any callbacks fired during the loader's
        // teardown are ignored.
        lifecycle.destroy()
        DaroSdkAdapterBridge.destroyInterstitial(loader)
    }
}
