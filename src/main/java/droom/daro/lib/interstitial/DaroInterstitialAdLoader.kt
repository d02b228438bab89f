/*
 * Loads one Google Mobile Ads interstitial for a configured unit and returns it wrapped as a
 * DaroInterstitialAd. The shared loader base runs each attempt through loadAdOnce; this subclass
 * supplies the unit name, a retry threshold of zero and the request itself. Each request is built
 * with the addConfig extension, given AmazonManager and the unit. The SDK callback then delivers
 * either the load error converted to a DaroError or the wrapped ad.
 */
package droom.daro.lib.interstitial

import android.content.Context

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import droom.daro.lib.adunit.DaroAdInterstitialUnit
import droom.daro.lib.loader.DaroLoader
import droom.daro.lib.loader.InternalDaroLoader
import droom.daro.lib.model.DaroError
import droom.daro.lib.model.toDaroError
import droom.daro.lib.networks.AmazonManager
import droom.daro.lib.networks.addConfig
import droom.daro.lib.util.logger.DaroLogLevel
import droom.daro.lib.util.logger.DaroLogger

class DaroInterstitialAdLoader(private val adInterstitialUnit: DaroAdInterstitialUnit): DaroLoader<DaroInterstitialAd>() {
  override val internalLoader: InternalDaroLoader<DaroInterstitialAd> = object: InternalDaroLoader<DaroInterstitialAd>() {
    override val retryThreshold: Int = 0
    override val adUnitName: String
      get() = adInterstitialUnit.placementName

    // Builds a new request on every load, so addConfig can add this unit's settings before build.
    private fun createAdRequest(context: Context): AdRequest {
      return AdRequest.Builder()
        .addConfig(context, AmazonManager, adInterstitialUnit)
        .build()
    }

    override fun loadAdOnce(
      context: Context,
      onSuccess: (DaroInterstitialAd) -> Unit,
      onFailure: (DaroError) -> Unit
    ) {
      InterstitialAd.load(context, adInterstitialUnit.unitId, createAdRequest(context), object: InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
          // The SDK error message is logged before it is converted, so the log keeps the raw text.
          DaroLogger.log("onAdFailedToLoad ${adError.message}", adInterstitialUnit, DaroLogLevel.ERROR)
          onFailure(adError.toDaroError())
        }

        override fun onAdLoaded(insterstitialAd: InterstitialAd) {
          DaroLogger.log("onAdLoaded", adInterstitialUnit)
          // The wrapper's init registers the full-screen callback, so the ad can be shown as soon
          // as the caller gets it.
          onSuccess(DaroInterstitialAd(insterstitialAd, adInterstitialUnit))
        }
      })
    }
  }
}
