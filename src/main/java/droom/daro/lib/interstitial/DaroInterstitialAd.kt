/*
 * Wraps a loaded Google Mobile Ads interstitial so that its full-screen lifecycle events are
 * logged against the unit and passed to a listener the caller supplies. The constructor attaches
 * one callback object to the ad when the wrapper is created. show stores the listener and then
 * displays the ad, so events go to whichever listener the latest show call passed.
 */
package droom.daro.lib.interstitial

import android.app.Activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import droom.daro.lib.adunit.DaroAdInterstitialUnit
import droom.daro.lib.util.logger.DaroLogLevel
import droom.daro.lib.util.logger.DaroLogger

class DaroInterstitialAd internal constructor(
    private val interstitialAd: InterstitialAd,
    private val interstitialUnit: DaroAdInterstitialUnit
) {
    /**
     * Null until show is called; any event that arrives before then is only logged.
     */
    private var adListener: DaroInterstitialAdListener? = null

    private val fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            DaroLogger.log("onAdDismissedFullScreen", interstitialUnit)
            adListener?.onDismiss()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            DaroLogger.log(
                "onAdFailedToShowFullScreen",
                interstitialUnit,
                DaroLogLevel.ERROR
            )
            // Only the error's message text reaches the listener; the error code is dropped.
            adListener?.onFailedToShow(adError.message)
        }

        override fun onAdImpression() {
            DaroLogger.log("onAdImpression", interstitialUnit)
            adListener?.onImpression()
        }

        override fun onAdShowedFullScreenContent() {
            DaroLogger.log("onAdShowedFullScreen", interstitialUnit)
            adListener?.onShown()
        }
    }

    init {
        interstitialAd.fullScreenContentCallback = fullScreenContentCallback
    }

    fun show(activity: Activity, adListener: DaroInterstitialAdListener?) {
        // Assigned before the ad is displayed, so the shown and impression callbacks that follow
        // can reach it.
        this.adListener = adListener
        interstitialAd.show(activity)
    }
}
