/*
 * Base for light popup ads; each subclass must implement showing from an Activity.
 */
package droom.daro.core.model

import android.app.Activity
import droom.daro.core.listener.DaroLightPopupAdListener

abstract class DaroLightPopupAd : DaroAd<DaroLightPopupAdListener>() {
    abstract fun show(activity: Activity)
}
