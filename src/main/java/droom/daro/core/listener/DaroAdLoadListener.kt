package droom.daro.core.listener

import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.NativeAdAssetType

/** Result of one load: the ad with its info, or the error in its legacy and current forms. */
interface DaroAdLoadListener<in Ad> {
    fun onAdLoadSuccess(ad: Ad, adInfo: DaroAdInfo)

    @Suppress("DEPRECATION")
    fun onAdLoadFail(err: DaroAdLoadError) {}

    fun onAdLoadFail(error: DaroError) {}

    fun onNativeAdAssetLoaded(assetTypes: Set<NativeAdAssetType>) {}
}
