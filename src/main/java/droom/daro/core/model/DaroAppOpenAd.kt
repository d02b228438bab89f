package droom.daro.core.model

import android.app.Activity
import android.content.Context
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.listener.DaroAppOpenAdLoaderListener
import droom.daro.loader.DaroAppOpenAdLoader
import droom.daro.core.listener.DaroAppOpenAdListener

abstract class DaroAppOpenAd : DaroAd<DaroAppOpenAdListener>() {
    abstract val adInfo: DaroAdInfo

    /**
     * The no-arg show does nothing unless a subclass overrides it; show(activity) must be
     * implemented.
     */
    open fun show() {
        // no-op default
    }

    open fun show(activity: Activity) = showLoaded(activity)

    /** Shows the loaded ad; network wrappers override this or [show]. */
    open fun showLoaded(activity: Activity) {}

    companion object {
        /** Loads one app-open ad for the unit and hands it, or the failure, to the callbacks. */
        internal fun load(
            context: Context,
            adUnit: DaroAppOpenAdUnit,
            onLoaded: (DaroAppOpenAd, DaroAdInfo) -> Unit,
            onFailed: (DaroError) -> Unit,
        ) {
            val loader = DaroAppOpenAdLoader(context, adUnit)
            loader.setListener(object : DaroAppOpenAdLoaderListener {
                override fun onAdLoadSuccess(ad: DaroAppOpenAd, adInfo: DaroAdInfo) = onLoaded(ad, adInfo)

                override fun onAdLoadFail(error: DaroError) = onFailed(error)
            })
            loader.load()
        }
    }

    open fun setCustomData(customData: String) {
        // no-op default
    }
}
