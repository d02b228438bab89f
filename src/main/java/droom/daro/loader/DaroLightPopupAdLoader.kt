/*
 * Builds a light popup in two stages. resetRequest styles the popup layout into a binder and wraps
 * that binder in a fresh inner native loader. The routing, preparation and load hooks then forward
 * to that inner loader. A successful result from the inner loader is wrapped in a
 * DaroLightPopupAdImpl that carries the inner loader's event-log listener, and a failure is passed
 * on to this loader's failure path.
 */
package droom.daro.loader

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.TextView
import droom.daro.core.adunit.DaroLightPopupAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.listener.DaroLightPopupAdLoaderListener
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroLightPopupAd
import droom.daro.core.model.DaroMediationType
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroViewAd
import droom.daro.mediation.sdk.config.MessageAdLoadError
import droom.daro.mediation.sdk.lightpopup.LightPopupNativeAdLoader
import droom.daro.mediation.sdk.resources.ResourcesHolder
import droom.daro.mediation.sdk.view2.LightPopupAdLayout

/**
 * Loads a light popup: a native ad of the unit, bound into the SDK's popup layout styled by the
 * unit's options, handed over as a [DaroLightPopupAd] to show. Routing and the attempt run in the
 * popup's native loader ([LightPopupNativeAdLoader]), which logs the events; a failed load is not
 * retried.
 */
class DaroLightPopupAdLoader(
    private val context: Context,
    val adUnit: DaroLightPopupAdUnit,
) : DaroAdLoader<DaroLightPopupAdUnit, DaroLightPopupAd, DaroLightPopupAdLoaderListener>(context, adUnit, false) {

    /**
     * Replaced on every reset; it stays null when the SDK's resources are not set.
     */
    private var viewLoader: LightPopupNativeAdLoader? = null

    override fun getCanLoadAd(): Boolean = true

    override fun getRetryThreshold(): Int = 0

    /**
     * Null until resetRequest has created an inner loader.
     */
    override fun getRoutedMediation(): DaroMediationType? = viewLoader?.getRoutedMediation()

    override fun resetRequest() {
        // The previous inner loader and its native loader are both destroyed before a new one is
        // built.
        viewLoader?.let { it.destroy(); it.nativeAdLoader.destroy() }
        viewLoader = null
        // With no resources, no inner loader is made, and loadAdOnceInternal then reports the
        // not-initialized error.
        val binder = buildNativeAdBinder(context, adUnit) ?: return
        val loader = LightPopupNativeAdLoader(context, adUnit, binder, true)
        loader.setListener(object : DaroAdLoadListener<DaroViewAd> {
            override fun onAdLoadSuccess(ad: DaroViewAd, adInfo: DaroAdInfo) {
                // The event-log listener becomes the popup's adListener, so the popup's clicks and
                // impressions reach the inner loader's log.
                this@DaroLightPopupAdLoader.onAdLoadSuccess(
                    DaroLightPopupAdImpl(adUnit, ad, adInfo, loader.adEventListenerForEventLog), adInfo
                )
            }

            // Only the legacy DaroAdLoadError overload is forwarded; the DaroError overload keeps
            // its empty default.
            override fun onAdLoadFail(err: DaroAdLoadError) {
                this@DaroLightPopupAdLoader.onAdLoadFail(err)
            }
        })
        viewLoader = loader
    }

    override fun routeMediation() {
        viewLoader?.routeMediation()
    }

    override suspend fun prepareAttempt() {
        viewLoader?.prepareAttempt()
    }

    override suspend fun loadAdOnceInternal() {
        val loader = viewLoader
        if (loader == null) {
            onAdLoadFail(MessageAdLoadError("DaroResources not initialized. Please call Daro.init() first."))
            return
        }
        // Loads with whatever routing and preparation the hooks above have already set on the
        // inner loader.
        loader.loadPrepared()
    }

    companion object {
        /**
         * Inflates the SDK's popup layout for [adUnit], colours it with the unit's options and
         * binds its asset views; null before Daro.init has set the SDK's resources.
         */
        @JvmStatic
        fun buildNativeAdBinder(context: Context, adUnit: DaroLightPopupAdUnit): DaroNativeAdBinder? {
            // Returning null here is what leaves viewLoader unset in resetRequest.
            val ids = ResourcesHolder.resources ?: return null
            // The layout is inflated with no parent, so its root's layout attributes are not
            // applied at this point.
            val view = LayoutInflater.from(context).inflate(ids.lightPopupLayoutId, null)
            val options = adUnit.options
            // Each lookup uses a safe call, so a layout that lacks one of these ids just skips
            // that styling.
            view.findViewById<android.view.View>(ids.backgroundViewId)?.setBackgroundColor(options.backgroundColor)
            view.findViewById<android.view.View>(ids.adMainViewId)?.setBackgroundColor(options.containerColor)
            view.findViewById<TextView>(ids.adMarkLabelId)?.apply {
                setTextColor(options.adMarkLabelTextColor)
                backgroundTintList = ColorStateList.valueOf(options.adMarkLabelBackgroundColor)
            }
            view.findViewById<TextView>(ids.titleViewId)?.setTextColor(options.titleColor)
            view.findViewById<TextView>(ids.bodyViewId)?.setTextColor(options.bodyColor)
            view.findViewById<TextView>(ids.ctaButtonId)?.apply {
                setTextColor(options.ctaTextColor)
                backgroundTintList = ColorStateList.valueOf(options.ctaBackgroundColor)
            }
            view.findViewById<TextView>(ids.closeTextId)?.apply {
                text = options.closeButtonText
                setTextColor(options.closeButtonColor)
            }
            LightPopupAdLayout(view, ids)
            // The binder tells the native ad which inflated views take the title, body, call to
            // action, icon and media.
            return DaroNativeAdBinder.Builder(view)
                .setTitleViewId(ids.titleViewId)
                .setBodyTextViewId(ids.bodyViewId)
                .setCallToActionViewId(ids.ctaButtonId)
                .setIconViewId(ids.iconViewId)
                .setMediaViewGroupId(ids.mediaContainerId)
                .build()
        }
    }
}
