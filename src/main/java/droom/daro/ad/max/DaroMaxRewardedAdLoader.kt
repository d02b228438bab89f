/*
 * Adapts a Daro rewarded ad to MAX's rewarded adapter listener. Every Daro callback is routed into
 * a DaroMaxFullscreenLifecycle. The lifecycle decides what to forward and passes each event
 * through a sink that maps it to the matching MaxRewardedAdapterListener call. loadAd checks the
 * unit id and SDK initialisation before fetching. showAd asks the lifecycle whether an ad is ready
 * before showing. destroy shuts down the lifecycle before the Daro loader is released.
 */
package droom.daro.ad.max

import android.app.Activity
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import droom.daro.ad.adapter.DaroSdkAdapterBridge
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.rewarded.DaroRewardItem
import droom.daro.ad.rewarded.DaroRewardedAdListener
import droom.daro.ad.rewarded.DaroRewardedAdLoader

class DaroMaxRewardedAdLoader(
    activity: Activity,
    private val adUnitId: String,
    initialMuted: Boolean,
    rewardProvider: () -> MaxReward,
    alwaysRewardProvider: () -> Boolean,
    listener: MaxRewardedAdapterListener,
) : DaroMaxAdapterTask {
    /**
     * Rewarded: the lifecycle pays the reward on close once the ad earned it.
     */
    private val lifecycle: DaroMaxFullscreenLifecycle = DaroMaxFullscreenLifecycle(
        rewarded = true,
        rewardProvider = rewardProvider,
        alwaysRewardProvider = alwaysRewardProvider,
        sink = object : DaroMaxFullscreenSink {
            // Each sink method forwards to exactly one listener call; which events reach the sink,
            // and when, is decided inside the lifecycle.
            override fun onLoaded() = listener.onRewardedAdLoaded()
            override fun onLoadFailed(error: MaxAdapterError) = listener.onRewardedAdLoadFailed(error)
            override fun onDisplayed() = listener.onRewardedAdDisplayed()
            override fun onDisplayFailed(error: MaxAdapterError) = listener.onRewardedAdDisplayFailed(error)
            override fun onClicked() = listener.onRewardedAdClicked()
            override fun onHidden() = listener.onRewardedAdHidden()
            // The MaxReward passed here is supplied by the lifecycle.
            override fun onRewarded(reward: MaxReward) = listener.onUserRewarded(reward)
        },
    )
    /**
     * lifecycle is initialised above this property, so the listener's references to it are already
     * set when Daro callbacks arrive.
     */
    private val loader: DaroRewardedAdLoader = DaroRewardedAdLoader(
        context = activity,
        adUnitId = adUnitId,
        adListener = object : DaroRewardedAdListener {
            override fun onAdFetchSucceeded() = lifecycle.onFetchSucceeded()
            override fun onAdFetchFailed(code: DaroAdError) = lifecycle.onFetchFailed(code)
            // Impression and open share one lifecycle entry point.
            override fun onAdImpression() = lifecycle.onOpenedOrImpression()
            override fun onAdOpened() = lifecycle.onOpenedOrImpression()
            // The DaroRewardItem is not forwarded; the lifecycle is only told that the reward
            // qualified, while the MaxReward comes from rewardProvider.
            override fun onUserEarnedReward(reward: DaroRewardItem) = lifecycle.onRewardQualified()
            override fun onAdClick() = lifecycle.onClicked()
            // Video start and completion are not reported to MAX.
            override fun onAdVideoStarted() = Unit
            override fun onAdVideoCompleted() = Unit
            override fun onAdClosed() = lifecycle.onClosed()
        },
        initialMuted = initialMuted,
    )

    fun loadAd() {
        if (adUnitId.isBlank()) {
            // Rejected loads go through the lifecycle rather than the listener directly, so these
            // failures take the same path as fetch failures.
            lifecycle.onLoadRejected(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        if (!DaroSdkAdapterBridge.isInitialized()) {
            lifecycle.onLoadRejected(MaxAdapterError.NOT_INITIALIZED)
            return
        }
        loader.loadAd()
    }

    fun showAd(activity: Activity) {
        // Showing without a ready ad never reaches the Daro loader; the lifecycle reports the
        // display failure instead.
        if (!lifecycle.isReady()) {
            lifecycle.onShowWithoutLoadedAd()
            return
        }
        loader.show(activity)
    }

    override fun destroy() {
        // The lifecycle is shut down before the Daro loader is destroyed.
        lifecycle.destroy()
        DaroSdkAdapterBridge.destroyRewarded(loader)
    }
}
