/*
 * Receives native ad loads for a light popup loader and builds each ad into a view ad from the
 * loader's unit and binder before passing it on. Results that arrive after delivery was destroyed
 * are dropped, and a loaded ad is freed in that case.
 */
package droom.daro.loader

import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroNativeAd
import droom.daro.mediation.sdk.error.GenericAdLoadError
import droom.daro.mediation.sdk.loading.LightPopupNativeAdLoader

class NativeLoaderListener(
    private val loader: LightPopupNativeAdLoader,
) : DaroAdLoadListener<DaroNativeAd> {
    override fun onAdLoadSuccess(ad: DaroNativeAd, adInfo: DaroAdInfo) {
        if (loader.isDeliveryDestroyed) {
            ad.destroy()
            return
        }
        // Any build failure frees the native ad and is reported as a generic load error, carrying
        // the exception message or an empty string.
        val viewAd = try {
            ad.buildViewAdWithBinder(loader.adUnit, loader.adBinder)
        } catch (err: Exception) {
            ad.destroy()
            loader.onAdLoadFail(GenericAdLoadError(err.message.orEmpty()))
            return
        }
        loader.onAdLoadSuccess(viewAd, adInfo)
    }

    override fun onAdLoadFail(err: DaroAdLoadError) {
        if (!loader.isDeliveryDestroyed) {
            loader.onAdLoadFail(err)
        }
    }
}
