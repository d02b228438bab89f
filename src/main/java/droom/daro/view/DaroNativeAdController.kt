/*
 * Holds a native ad unit's ad in a PreloadSession so it can be loaded ahead of a DaroNativeAdView.
 * It has the same shape as the banner controller, but the session deals in DaroNativeAd rather
 * than DaroViewAd; turning the ad into a view is left to the native view. The public constructor
 * supplies a factory that wraps a new DaroNativeAdLoader as an AdLoader. Callers set a listener
 * and call preload. The view then takes the ad through consume, and destroy ends the session and
 * drops the listener.
 */
package droom.daro.view

import android.app.Activity
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.listener.DaroPreloadListener
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroNativeAd
import droom.daro.loader.DaroNativeAdLoader
import droom.daro.mediation.sdk.adfetch.AdLoader
import droom.daro.mediation.sdk.adfetch.DestroyedState
import droom.daro.mediation.sdk.adfetch.PreloadHandle
import droom.daro.mediation.sdk.adfetch.PreloadSession

/**
 * Headless native-ad lifecycle manager for DaroNativeAdView(activity, controller).
 */
class DaroNativeAdController internal constructor(
    activity: Activity,
    internal val adUnit: DaroNativeAdUnit,
    createLoader: (Activity, (DaroNativeAd, DaroAdInfo) -> Unit, (DaroError) -> Unit) -> AdLoader
) {
    /**
     * Code outside the module cannot pass its own factory. This constructor always wires in
     * nativeLoaderFactory.
     */
    constructor(activity: Activity, adUnit: DaroNativeAdUnit) : this(activity, adUnit, nativeLoaderFactory(adUnit))

    /**
     * All calls on the controller go to this one session, created at construction for
     * adUnit.adUnitKey.
     */
    private val preloader = PreloadSession(activity, adUnit.adUnitKey, createLoader)

    fun setListener(listener: DaroPreloadListener) {
        // Only one listener is held at a time. destroy clears it.
        preloader.preloadListener = listener
    }

    fun preload() {
        preloader.preload()
    }

    /** bridge-only: must not be called by app developers. */
    internal fun consume(viewActivity: Activity?): PreloadHandle? = preloader.takeAd(viewActivity)

    /**
     * The state is set before the listener is released. adUnit stays set.
     */
    fun destroy() {
        preloader.state = DestroyedState.INSTANCE
        preloader.preloadListener = null
    }

    companion object {
        /**
         * Each call of the returned function builds a fresh DaroNativeAdLoader. Its failure goes
         * to onFailure, and its success goes to onSuccess as a (DaroNativeAd, DaroAdInfo) pair
         * with no conversion.
         */
        internal fun nativeLoaderFactory(
            adUnit: DaroNativeAdUnit
        ): (Activity, (DaroNativeAd, DaroAdInfo) -> Unit, (DaroError) -> Unit) -> AdLoader =
            { activity, onSuccess, onFailure ->
                val loader = DaroNativeAdLoader(context = activity, adUnit = adUnit)
                loader.setListener(object : DaroAdLoadListener<DaroNativeAd> {
                    override fun onAdLoadFail(error: DaroError) {
                        onFailure(error)
                    }

                    override fun onAdLoadSuccess(ad: DaroNativeAd, adInfo: DaroAdInfo) {
                        onSuccess(ad, adInfo)
                    }
                })
                // Bridges the loader to the load/destroy contract of PreloadSession.
                object : AdLoader {
                    // load and destroy act only on the loader from the same factory call.
                    override fun load() { loader.load() }
                    override fun destroy() { loader.destroy() }
                }
            }
    }
}
