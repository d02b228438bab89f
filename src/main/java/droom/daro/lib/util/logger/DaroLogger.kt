/*
 * Writes SDK messages to the Android log under one tag, filtered by a global user-chosen level.
 * The ad-unit overload adds the unit type and placement name, then defers to the plain overload
 * for filtering.
 */
package droom.daro.lib.util.logger

import android.util.Log
import droom.daro.lib.adunit.DaroAdBannerUnit
import droom.daro.lib.adunit.DaroAdInterstitialUnit
import droom.daro.lib.adunit.DaroAdLightPopupUnit
import droom.daro.lib.adunit.DaroAdNativeUnit
import droom.daro.lib.adunit.DaroAdRewardedUnit
import droom.daro.lib.adunit.DaroAdUnit

/**
 * Internal logger
 */
object DaroLogger {
    private const val TAG = "Daro"
    var userLogLevel: DaroLogLevel = DaroLogLevel.OFF

    fun log(
        message: String,
        logLevel: DaroLogLevel = DaroLogLevel.DEBUG,
    ) {
        // Ordinals run OFF, ERROR, WARN, DEBUG. A message is kept only when its level's ordinal is
        // at most userLogLevel's. For example, with WARN (2) a DEBUG (3) message is dropped and an
        // ERROR (1) message is kept; the default OFF (0) drops every real level.
        if (userLogLevel.ordinal < logLevel.ordinal) {
            return
        }
        when (logLevel) {
            DaroLogLevel.OFF -> Unit
            DaroLogLevel.ERROR -> Log.e(TAG, message)
            DaroLogLevel.WARN -> Log.w(TAG, message)
            DaroLogLevel.DEBUG -> Log.d(TAG, message)
        }
    }

    fun log(
        message: String,
        daroAdUnit: DaroAdUnit,
        logLevel: DaroLogLevel = DaroLogLevel.DEBUG,
    ) {
        val adTypeText =
            when (daroAdUnit) {
                is DaroAdNativeUnit -> "Native"
                is DaroAdInterstitialUnit -> "Interstitial"
                is DaroAdRewardedUnit -> "Rewarded"
                is DaroAdBannerUnit -> "Banner"
                is DaroAdLightPopupUnit -> "LightPopup"
            }
        log("[$adTypeText] ${daroAdUnit.placementName} : \"$message\"", logLevel)
    }
}
