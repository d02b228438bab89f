package droom.daro.loader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import droom.daro.core.adunit.DaroLightPopupAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroLightPopupAd
import droom.daro.core.model.DaroViewAd
import droom.daro.mediation.sdk.config.PopupStyle
import droom.daro.mediation.sdk.lightpopup.PopupDestroyAction
import droom.daro.mediation.sdk.lightpopup.PopupPresenter
import droom.daro.mediation.sdk.lightpopup.PopupShowAction

/**
 * A loaded light popup: the native view ad it shows in a dialog ([PopupPresenter]), which a shown
 * popup swaps for fresh ads (PopupPresenter.rebindAd). Clicks and impressions of the current view ad
 * go to the loader's event log ([adListener]) and to the app's listener.
 */
class DaroLightPopupAdImpl(
    val adUnit: DaroLightPopupAdUnit,
    @JvmField var currentViewAd: DaroViewAd,
    @JvmField var currentAdInfo: DaroAdInfo,
    @JvmField var adListener: DaroAdListener,
) : DaroLightPopupAd() {
    /** Posts the auto-close and the work asked for off the main thread. */
    val handler = Handler(Looper.getMainLooper())

    /** The presenter showing this popup, null while it is not on screen. */
    @JvmField var presentedAd: PopupPresenter? = null

    @JvmField var destroyed = false

    /** A style chosen for this ad instead of the unit's configured one; null keeps the configuration. */
    internal var uiOptionOverride: PopupStyle? = null

    init {
        bindEvents()
    }

    /** Routes the current view ad's clicks and impressions to the event log and the app. */
    fun bindEvents() {
        currentViewAd.setListener(object : DaroAdListener {
            override fun onAdImpression(adInfo: DaroAdInfo) {
                adListener.onAdImpression(currentAdInfo)
                getListener()?.onAdImpression(currentAdInfo)
            }

            override fun onAdClicked(adInfo: DaroAdInfo) {
                adListener.onAdClicked(currentAdInfo)
                getListener()?.onAdClicked(currentAdInfo)
            }
        })
    }

    override fun show(activity: Activity) = onMain(PopupShowAction(this, activity))

    override fun destroy() = onMain(PopupDestroyAction(this))

    override fun getAdInfo(): DaroAdInfo = currentAdInfo

    private fun onMain(action: () -> Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post { action() }
    }
}
