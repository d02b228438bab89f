package droom.daro.core.model

import android.content.Context
import droom.daro.core.listener.DaroAdListener

/**
 * Base for native ads; a native ad is shown only after it is turned into a DaroViewAd through a
 * binder, so it has no own getView or show.
 */
abstract class DaroNativeAd : DaroAd<DaroAdListener>() {

    /**
     * Build a view of native ad with the assets you already prepared using [DaroNativeAdBinder].
     * @param context: Context
     * @param adBinder: Ad binder
     * @return DaroViewAd
     * See [DaroViewAd]
     */
    abstract fun buildViewAdWithBinder(context: Context, adBinder: DaroNativeAdBinder): DaroViewAd

    /**
     * Asset types this native ad wants the adapter to fetch.
     *
     * Defaults to an empty set. Override only when the ad requires specific assets.
     */
    open fun getAssetTypes(): Set<NativeAdAssetType> = emptySet()
}
