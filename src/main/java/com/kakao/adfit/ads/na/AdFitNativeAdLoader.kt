/*
 * Wraps the SDK's ad request for one ad unit. create checks the id and starts the SDK holder.
 * loadAd turns each response into an AdFitNativeAdBinder, or into an error code, and passes it to
 * the listener.
 */
package com.kakao.adfit.ads.na

import android.content.Context
import com.kakao.adfit.view.AdFitSdkInitializer

/** Loads native ads of one ad unit from the ad server; each loaded ad comes as a binder. */
class AdFitNativeAdLoader private constructor(private val context: Context, private val adUnitId: String) {
    interface AdLoadListener {
        fun onAdLoaded(binder: AdFitNativeAdBinder)
        fun onAdLoadError(errorCode: Int)
    }

    fun loadAd(request: AdFitNativeAdRequest, listener: AdLoadListener) {
        AdFitSdkInitializer.Holder.initialize(context).requestAd(adUnitId, "native") { ad, error ->
            if (ad != null) listener.onAdLoaded(AdFitNativeAdBinder(context, ad, request))
            else listener.onAdLoadError(error!!.errorCode)
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context, adUnitId: String): AdFitNativeAdLoader {
            // A blank id throws IllegalArgumentException before any loader is made.
            require(adUnitId.isNotBlank()) { "Can't create AdFitNativeAdLoader with blank adUnitId." }
            AdFitSdkInitializer.Holder.initialize(context)
            // Keeps the application context, so the loader holds no Activity.
            return AdFitNativeAdLoader(context.applicationContext, adUnitId)
        }
    }
}
