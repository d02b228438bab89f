package droom.daro.core.model

import android.app.Activity
import droom.daro.core.listener.DaroRewardedAdListener

/**
 * Rewarded ads are full screen, so they are shown on an Activity instead of giving a view.
 */
abstract class DaroRewardedAd : DaroAd<DaroRewardedAdListener>() {

    /**
     * Show a rewarded ad.
     */
    open fun show(activity: Activity) = showLoaded(activity)

    /** Shows the loaded ad; network wrappers override this or [show]. */
    open fun showLoaded(activity: Activity) {}

    /**
     * @property type The reward type.
     */
    data class DaroRewardedItem(
        val amount: Int,
        val type: String,
    )

    /**
     * Set optional custom data for the rewarded ad.
     */
    abstract fun setCustomData(customData: String)
}
