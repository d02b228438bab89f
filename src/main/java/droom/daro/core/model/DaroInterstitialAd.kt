package droom.daro.core.model

import android.app.Activity
import droom.daro.core.listener.DaroInterstitialAdListener

abstract class DaroInterstitialAd : DaroAd<DaroInterstitialAdListener>() {
    /**
     * show needs an Activity; there is no no-arg overload here.
     */
    abstract fun show(activity: Activity)
}
