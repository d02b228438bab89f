package droom.daro.core.model

import android.app.Activity
import droom.daro.core.listener.DaroInterstitialAdListener

abstract class DaroInterstitialAd : DaroAd<DaroInterstitialAdListener>() {
    /**
     * show needs an Activity; there is no no-arg overload here.
     */
    open fun show(activity: Activity) = showLoaded(activity)

    /** Shows the loaded ad; network wrappers override this or [show]. */
    open fun showLoaded(activity: Activity) {}
}
