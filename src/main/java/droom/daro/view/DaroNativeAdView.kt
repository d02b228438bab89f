/*
 * Shows a native ad through a DaroNativeAdBinder that must be set before loading. The ad comes
 * either from a DaroNativeAdController preload or from a DaroNativeAdViewLoader built by the view.
 * Both paths end in toDaroViewAd, which reads the binder at the moment it runs. validateBeforeLoad
 * reports a missing binder as an error value, while buildAdLoader and toDaroViewAd throw if it is
 * still null. Unlike the banner view, preloaded ads are only taken from a controller, with no
 * shared per-unit map.
 */
package droom.daro.view

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroViewAd
import droom.daro.loader.DaroAdLoader
import droom.daro.loader.DaroNativeAdViewLoader
import droom.daro.mediation.sdk.adfetch.AdMapContinuation
import droom.daro.mediation.sdk.adfetch.PreloadHandle
import droom.daro.mediation.sdk.device.ActivityHolder
import droom.daro.mediation.sdk.config.MessageAdLoadError as MissingBinderError

class DaroNativeAdView: DaroAdView<DaroNativeAdUnit> {
    /**
     * Stays null until setAdBinder is called, and a later call may set it back to null.
     */
    private var adBinder: DaroNativeAdBinder? = null
    /** Preload controller. `null` for the traditional ad unit path. */
    internal val controller: DaroNativeAdController?

    /** Traditional ad unit path. */
    constructor(context: Context, adUnit: DaroNativeAdUnit): super(context, adUnit) {
        // Without a controller, consumePreloadedAd always returns null, so loads rely on
        // buildAdLoader.
        controller = null
    }

    /** Preload controller path — reuses `controller`'s ad unit. */
    constructor(activity: Activity, controller: DaroNativeAdController): super(activity, controller.adUnit) {
        this.controller = controller
    }

    /**
     * The lambdas in buildAdLoader and consumePreloadedAd read this field through the view when
     * they run. The binder in place at that moment is the one used, not the one present when they
     * were built.
     */
    fun setAdBinder(adBinder: DaroNativeAdBinder?) {
        this.adBinder = adBinder
    }

    /**
     * Returns an error instead of throwing. null means the binder is present and the load may go
     * on.
     */
    override fun validateBeforeLoad(): DaroAdLoadError? {
        return if (adBinder == null) {
            MissingBinderError("setAdBinder() must be called before loadAd().")
        } else {
            null
        }
    }

    override val hasPreloadController: Boolean get() = controller != null

    override fun consumePreloadedAd(): PreloadHandle? {
        // Returns null either when there is no controller or when consume finds no ad.
        val handle = controller?.consume(ActivityHolder.findActivity(context)) ?: return null
        // Binds the preloaded native ad into a DaroViewAd for this view.
        val transform: (DaroNativeAd) -> DaroViewAd = { ad -> toDaroViewAd(ad) }
        // The preloaded DaroNativeAd is mapped to a DaroViewAd through transform. The original
        // handle's onDispose is passed on unchanged.
        return PreloadHandle(
            AdMapContinuation(handle, transform),
            handle.onDispose
        )
    }

    override fun buildAdLoader(context: Context, adUnit: DaroNativeAdUnit): DaroAdLoader<DaroNativeAdUnit, DaroViewAd, DaroAdLoadListener<DaroViewAd>> {
        // checkNotNull throws IllegalStateException with the same message as validateBeforeLoad if
        // the binder is still null.
        val loader = DaroNativeAdViewLoader(
            context = context,
            adUnit = adUnit,
            adBinder = checkNotNull(adBinder) { "setAdBinder() must be called before loadAd()." },
            sendEventLog = true
        )
        // Binds each loaded native ad into a DaroViewAd with this view's binder.
        loader.buildViewAd = { ad -> toDaroViewAd(ad) }
        // The loader is returned with buildViewAd already set, so ads it loads reach the view as
        // DaroViewAd.
        return loader
    }

    private fun toDaroViewAd(ad: DaroNativeAd): DaroViewAd {
        // The binder is checked again here because it can be cleared after loading started.
        val binder = checkNotNull(adBinder) { "setAdBinder() must be called before loadAd()." }
        return ad.buildViewAdWithBinder(context, binder)
    }

    // SafeDK: Detect Touch
    override fun dispatchTouchEvent(me: MotionEvent): Boolean
    { DetectTouchUtils.viewOnTouch("com.applovin", this, me);
        return super.dispatchTouchEvent(me); }

    // SafeDK: Detect Size
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    { if (1 == 0) {
        setMeasuredDimension(0, 0); return;
    }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); }

}
