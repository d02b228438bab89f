/*
 * Loads a rewarded ad for one rewarded ad unit and hands it back wrapped as a DaroRewardedAd. It
 * supplies the InternalDaroLoader that the DaroLoader base uses. loadAdOnce builds a request
 * configured through addConfig with AmazonManager, calls RewardedAd.load with the unit id, and
 * routes the result to onSuccess or onFailure after logging it.
 */
package droom.daro.lib.reward

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import droom.daro.lib.adunit.DaroAdRewardedUnit
import droom.daro.lib.loader.DaroLoader
import droom.daro.lib.loader.InternalDaroLoader
import droom.daro.lib.model.DaroError
import droom.daro.lib.model.toDaroError
import droom.daro.lib.networks.AmazonManager
import droom.daro.lib.networks.addConfig
import droom.daro.lib.util.logger.DaroLogLevel
import droom.daro.lib.util.logger.DaroLogger

/**
 * Loads [DaroRewardedAd].
 */
class DaroRewardedAdLoader(
    internal val adRewardedUnit: DaroAdRewardedUnit,
) : DaroLoader<DaroRewardedAd>() {
    override val internalLoader: InternalDaroLoader<DaroRewardedAd> =
        object : InternalDaroLoader<DaroRewardedAd>() {
            // Sets the retry threshold for this loader to zero.
            override val retryThreshold = 0
            override val adUnitName = adRewardedUnit.placementName

            // Builds a fresh request for each load attempt rather than reusing one.
            private fun createAdRequest(context: Context): AdRequest =
                AdRequest.Builder().addConfig(context, AmazonManager, adRewardedUnit)
                    .build()

            override fun loadAdOnce(
                context: Context,
                onSuccess: (DaroRewardedAd) -> Unit,
                onFailure: (DaroError) -> Unit,
            ) {
                RewardedAd.load(
                    context,
                    adRewardedUnit.unitId,
                    createAdRequest(context),
                    object : RewardedAdLoadCallback() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            DaroLogger.log(
                                message = "onAdFailedToLoad ${adError.message}",
                                daroAdUnit = adRewardedUnit,
                                logLevel = DaroLogLevel.ERROR,
                            )
                            // Converts the SDK's LoadAdError to DaroError, so onFailure receives
                            // only the library's error type.
                            onFailure(adError.toDaroError())
                        }

                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            DaroLogger.log(
                                "onAdLoaded",
                                daroAdUnit = adRewardedUnit,
                            )
                            // Each successful load creates a new wrapper, whose constructor
                            // attaches the full-screen callback to the loaded ad.
                            onSuccess(DaroRewardedAd(rewardedAd, adRewardedUnit))
                        }
                    },
                )
            }
        }
}
