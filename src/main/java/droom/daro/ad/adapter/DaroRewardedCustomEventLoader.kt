/*
 * Loads and shows a rewarded ad for mediation, acting both as the load task and as the
 * MediationRewardedAd returned on success. loadAd reads the ad unit ID and initial mute state from
 * the configuration and builds a fullscreen loader through the injectable factory. The listener
 * turns fetch results into load success or failure and forwards playback events to the callback
 * returned by onSuccess. Flags keep opened, video-complete and reward reports to one each and
 * block a reward after close or failure.
 */
package droom.daro.ad.adapter

import android.content.Context
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.rewarded.DaroRewardItem
import droom.daro.ad.rewarded.DaroRewardedAdListener

internal class DaroRewardedCustomEventLoader(
    private val mediationRewardedAdConfiguration: MediationRewardedAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
    private val fullscreenAdLoaderFactory: (Context, String, DaroRewardedAdListener, Boolean) -> DaroAdapterFullscreenAdLoader =
        { context, adUnitId, adListener, startMuted ->
            DaroAdapterRewardedAdLoader(
                context,
                adUnitId,
                adListener,
                startMuted
            )
        }
) : DaroCustomEventLoadTask,
    MediationRewardedAd {

    private var fullscreenAdLoader: DaroAdapterFullscreenAdLoader? = null
    private var rewardedAdCallback: MediationRewardedAdCallback? = null
    // Decides whether a later failure is reported as a load failure or a show failure, and gates
    // showAd.
    private var loadSucceeded = false
    private var openedReported = false
    private var videoCompleteReported = false
    private var rewardReported = false
    // Set by close or by any failure; once set, a reward is no longer reported.
    private var terminalReported = false

    private val adListener = object : DaroRewardedAdListener {
        override fun onAdFetchSucceeded() {
            DaroRtbAdapterLog.debug("$TAG: rewarded ad fetch succeeded")
            loadSucceeded = true
            // The callback is stored here, and every later playback event reaches mediation only
            // through it.
            rewardedAdCallback = mediationAdLoadCallback.onSuccess(this@DaroRewardedCustomEventLoader)
        }

        // After a successful load, a failure can only mean the ad failed to show.
        override fun onAdFetchFailed(code: DaroAdError) {
            DaroRtbAdapterLog.error("$TAG: rewarded ad fetch failed. code=$code")
            // Marked terminal in both branches, so a reward arriving after a failure is dropped.
            terminalReported = true
            if (loadSucceeded) {
                rewardedAdCallback?.onAdFailedToShow(code.toAdError())
            } else {
                mediationAdLoadCallback.onFailure(code.toAdError())
            }
        }

        override fun onAdImpression() {
            DaroRtbAdapterLog.debug("$TAG: rewarded ad impression recorded")
            // An impression also counts as opening; whichever of impression or opened comes first
            // reports it and the other is skipped.
            reportOpenedIfNeeded()
            rewardedAdCallback?.reportAdImpression()
        }

        override fun onAdOpened() {
            DaroRtbAdapterLog.debug("$TAG: rewarded ad opened")
            reportOpenedIfNeeded()
        }

        override fun onAdClosed() {
            DaroRtbAdapterLog.debug("$TAG: rewarded ad closed")
            terminalReported = true
            rewardedAdCallback?.onAdClosed()
        }

        override fun onAdClick() {
            DaroRtbAdapterLog.debug("$TAG: rewarded ad clicked")
            rewardedAdCallback?.reportAdClicked()
        }

        override fun onAdVideoStarted() {
            DaroRtbAdapterLog.debug("$TAG: rewarded ad video started")
            rewardedAdCallback?.onVideoStart()
        }

        override fun onAdVideoCompleted() {
            // Repeated completion events report only the first.
            if (!videoCompleteReported) {
                videoCompleteReported = true
                DaroRtbAdapterLog.debug("$TAG: rewarded ad video completed")
                rewardedAdCallback?.onVideoComplete()
            }
        }

        override fun onUserEarnedReward(reward: DaroRewardItem) {
            // A reward is reported at most once; for example, one arriving after onAdClosed is
            // dropped because terminalReported is already true.
            if (!rewardReported && !terminalReported) {
                rewardReported = true
                DaroRtbAdapterLog.debug("$TAG: rewarded ad reward earned. type=${reward.type}, amount=${reward.amount}")
                rewardedAdCallback?.onUserEarnedReward()
            }
        }
    }

    override fun loadAd() {
        DaroRtbAdapterLog.debug("$TAG: begin loading rewarded ad")
        // A missing parameter becomes an empty string; unlike the native loader, no empty check is
        // made before the factory runs.
        val adUnitId = mediationRewardedAdConfiguration
            .serverParameters
            .getString("parameter")
            .orEmpty()
        DaroRtbAdapterLog.debug("$TAG: server adUnitId=${DaroRtbAdapterLog.mask(adUnitId)}")
        // Read once at load time and passed to the factory as the start-muted setting.
        val initialMuted = DaroMediationSoundExtras.initialMuted(mediationRewardedAdConfiguration.mediationExtras)
        DaroRtbAdapterLog.debug("$TAG: initialMuted=$initialMuted")
        fullscreenAdLoader = fullscreenAdLoaderFactory(
            mediationRewardedAdConfiguration.context,
            adUnitId,
            adListener,
            initialMuted
        )
        fullscreenAdLoader?.loadAd()
    }

    override fun showAd(context: Context) {
        DaroRtbAdapterLog.debug("$TAG: show rewarded ad")
        // Showing requires a built loader and a successful fetch; otherwise show failure is
        // reported instead.
        if (fullscreenAdLoader == null || !loadSucceeded) {
            rewardedAdCallback?.onAdFailedToShow(
                DaroAdError.INTERNAL_ERROR.toAdError("Daro rewarded ad is not ready to show")
            )
            return
        }
        fullscreenAdLoader?.show(context)
    }

    // Guards against reporting opened twice when both impression and opened events arrive.
    private fun reportOpenedIfNeeded() {
        if (openedReported) {
            return
        }
        openedReported = true
        rewardedAdCallback?.onAdOpened()
    }

    companion object {
        private const val TAG = "DaroRewardedCustomEventLoader"
    }
}
