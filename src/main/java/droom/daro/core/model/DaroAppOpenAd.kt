package droom.daro.core.model

import android.app.Activity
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

    open fun setCustomData(customData: String) {
        // no-op default
    }
}
