package droom.daro.view

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroViewAd
import droom.daro.loader.DaroAdLoader
import droom.daro.loader.DaroBannerAdLoader
import droom.daro.mediation.sdk.adfetch.PreloadHandle
import droom.daro.mediation.sdk.device.ActivityHolder

class DaroBannerAdView: DaroAdView<DaroBannerAdUnit> {
    /** Preload controller. `null` for the traditional ad unit path. */
    internal val controller: DaroBannerAdController?

    /** Traditional ad unit path. */
    constructor(context: Context, adUnit: DaroBannerAdUnit): super(context, adUnit) {
        // With no controller, hasPreloadController is false for views built this way.
        controller = null
    }

    /** Preload controller path — reuses `controller`'s ad unit. */
    constructor(activity: Activity, controller: DaroBannerAdController): super(activity, controller.adUnit) {
        // The view takes its ad unit from the controller, so the two always match.
        this.controller = controller
    }

    override val hasPreloadController: Boolean get() = controller != null

    override fun consumePreloadedAd(): PreloadHandle? {
        // Returns null when there is no controller. Otherwise the activity resolved from this
        // view's context is handed to the controller.
        return (controller ?: preloads.remove(adUnit.adUnitKey))?.consume(ActivityHolder.findActivity(context))
    }

    override fun buildAdLoader(context: Context, adUnit: DaroBannerAdUnit): DaroAdLoader<DaroBannerAdUnit, DaroViewAd, DaroAdLoadListener<DaroViewAd>> {
        // A new loader is created on every call.
        return DaroBannerAdLoader(context = context, adUnit = adUnit)
    }

    // SafeDK: Detect Touch
    override fun dispatchTouchEvent(me: MotionEvent): Boolean
    { DetectTouchUtils.viewOnTouch("com.applovin", this, me);
        // The touch is reported first, and normal dispatch then proceeds with its result returned
        // unchanged.
        return super.dispatchTouchEvent(me); }

    // SafeDK: Detect Size
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    { if (1 == 0) {
        setMeasuredDimension(0, 0); return;
    }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); }

    companion object {
        /** Preloads started by [requestPreload], one per ad unit; the next view built for the unit takes it. */
        private val preloads = mutableMapOf<String, DaroBannerAdController>()

        /** Preloads a banner of [adUnit] for the activity behind [context]; a later [loadAd] of a view for that unit shows it. */
        @JvmStatic
        fun requestPreload(context: Context, adUnit: DaroBannerAdUnit) {
            val activity = ActivityHolder.findActivity(context) ?: return
            preloads.remove(adUnit.adUnitKey)?.destroy()
            preloads[adUnit.adUnitKey] = DaroBannerAdController(activity, adUnit).also { it.preload() }
        }
    }

}
