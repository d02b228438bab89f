/*
 * Wraps a loaded rewarded ad and forwards its full-screen and reward events to a caller-supplied
 * listener, logging each one. The full-screen callback is attached once at construction, but the
 * listener is set only in show, so events before show reach no listener. show builds server-side
 * verification options from the stored custom data and the user id from Daro, then displays the
 * ad. setCustomData must therefore be called before show to take effect.
 */
package droom.daro.lib.reward

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import droom.daro.lib.Daro
import droom.daro.lib.adunit.DaroAdRewardedUnit
import droom.daro.lib.util.logger.DaroLogLevel
import droom.daro.lib.util.logger.DaroLogger

class DaroRewardedAd(
    private val rewardedAd: RewardedAd,
    private val rewardUnit: DaroAdRewardedUnit,
) {
    /**
     * Replaced on every show call and null until the first one; the safe calls below drop events
     * while it is null.
     */
    private var adListener: DaroRewardedAdListener? = null
    private var customData: String? = null
    private val fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            DaroLogger.log("onAdShowedFullScreen", rewardUnit)
            adListener?.onShown()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            DaroLogger.log(
                "onAdFailedToShowFullScreen",
                rewardUnit,
                DaroLogLevel.ERROR,
            )
            adListener?.onFailedToShow(adError.message)
        }

        override fun onAdImpression() {
            DaroLogger.log("onAdImpression", rewardUnit)
            adListener?.onImpression()
        }

        override fun onAdDismissedFullScreenContent() {
            DaroLogger.log("onAdDismissedFullScreen", rewardUnit)
            adListener?.onDismiss()
        }
    }

    init {
        rewardedAd.fullScreenContentCallback = fullScreenContentCallback
    }

    fun setCustomData(customData: String) {
        this.customData = customData
    }

    fun show(activity: Activity, listener: DaroRewardedAdListener?) {
        adListener = listener
        val uid = Daro.getUserId()
        val ssvOptions = ServerSideVerificationOptions.Builder().apply {
            // Custom data and user id are each added only when non-null and non-empty, so an empty
            // string leaves that option unset.
            if (!customData.isNullOrEmpty()) {
                setCustomData(customData!!)
            }
            if (!uid.isNullOrEmpty()) {
                setUserId(uid)
            }
        }.build()
        rewardedAd.setServerSideVerificationOptions(ssvOptions)
        rewardedAd.show(activity, onUserEarnedRewardListener)
    }

    private val onUserEarnedRewardListener =
        OnUserEarnedRewardListener { rewardItem ->
            DaroLogger.log("onEarnedReward", rewardUnit)
            adListener?.onEarnedReward(DaroRewardItem(rewardItem))
        }
}
