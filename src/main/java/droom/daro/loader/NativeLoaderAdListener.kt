/*
 * Turns a loaded native ad into a view built with the loader's binder and reports success or
 * failure back to that loader, unless its delivery is already destroyed.
 */
package droom.daro.loader

import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroNativeAd
import droom.daro.mediation.sdk.config.MessageAdLoadError
import droom.daro.mediation.sdk.lightpopup.LightPopupNativeAdLoader

/** Listener For The Popup Ad Loading */
internal class NativeLoaderAdListener(
    val viewLoader: LightPopupNativeAdLoader
) : DaroAdLoadListener<DaroNativeAd> {

    override fun onAdLoadSuccess(ad: DaroNativeAd, adInfo: DaroAdInfo) {
        // The ad is destroyed here because nothing will receive it.
        if (viewLoader.isDeliveryDestroyed) {
            ad.destroy()
            return
        }

        val adView = try {
            ad.buildViewAdWithBinder(
                viewLoader.context,
                viewLoader.nativeAdBinder
            )
        } catch (e: Exception) {
            // A failed view build is reported as a load failure, with an empty message if the
            // exception has none.
            ad.destroy()
            viewLoader.onAdLoadFail(MessageAdLoadError(e.message.orEmpty()))
            return
        }
        viewLoader.onAdLoadSuccess(adView, adInfo)
    }

    override fun onAdLoadFail(err: DaroAdLoadError) {
        if (!viewLoader.isDeliveryDestroyed)
            viewLoader.onAdLoadFail(err)
    }
}
