/*
 * Loads an AdMob native ad for a configured unit and hands it to the caller wrapped as
 * DaroNativeAd. Each loadAd call builds a fresh AdLoader with three parts: a listener that reports
 * failures to both onFailure and the optional external listener, native-ad options derived from
 * DaroAdNativeOption, and a request extended with AppLovin config. The last delivered ad is held
 * in one field shared across calls, so a later successful load destroys the earlier ad.
 */
package droom.daro.lib.nativead

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import droom.daro.lib.adunit.DaroAdNativeUnit
import droom.daro.lib.networks.AppLovinManager
import droom.daro.lib.networks.addConfig

internal class InternalDaroAdNativeLoader(
    private val adNativeUnit: DaroAdNativeUnit,
    private val adNativeOption: DaroAdNativeOption,
    private val adNativeListener: AdListener?
) {
    /**
     * Most recently delivered ad; it is destroyed when the next successful load replaces it.
     */
    private var nativeAd: NativeAd? = null

    private fun buildAdListener(onFailure: (message: String) -> Unit) = object : AdListener() {
        override fun onAdClicked() {
            super.onAdClicked()
            adNativeListener?.onAdClicked()
        }

        // The failure message goes to onFailure before the full error reaches the external
        // listener.
        override fun onAdFailedToLoad(error: LoadAdError) {
            onFailure(error.message)
            adNativeListener?.onAdFailedToLoad(error)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            adNativeListener?.onAdImpression()
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            adNativeListener?.onAdLoaded()
        }
    }

    private fun buildNativeAdOptions() = NativeAdOptions.Builder()
        .setAdChoicesPlacement(adNativeOption.adChoicePlacement.toAdChoicesPlacement())
        .setMediaAspectRatio(adNativeOption.forceLandscape.toMediaAspectRation())
        .setReturnUrlsForImageAssets(adNativeOption.returnUrlsForImageAssets)
        .setVideoOptions(
            VideoOptions.Builder()
                .setStartMuted(true)
                .build()
        )
        .build()

    private fun createAdRequest(context: Context): AdRequest =
        AdRequest.Builder().addConfig(
            context = context,
            adManager = AppLovinManager,
            adUnit = adNativeUnit
        ).build()

    fun loadAd(context: Context, onSuccess: (nativeAd: DaroNativeAd) -> Unit, onFailure: (message: String) -> Unit) {
        AdLoader.Builder(context, adNativeUnit.unitId)
            .forNativeAd {
                // The previous ad is destroyed before the new one is handed out, so an older
                // DaroNativeAd should no longer be shown.
                nativeAd?.destroy()
                onSuccess(DaroNativeAd(it))
                nativeAd = it
            }
            .withAdListener(buildAdListener(onFailure))
            .withNativeAdOptions(buildNativeAdOptions())
            .build()
            .loadAd(createAdRequest(context))
    }
}
