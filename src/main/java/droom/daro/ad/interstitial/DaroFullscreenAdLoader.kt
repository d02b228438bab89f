/*
 * Loads a fullscreen ad, rewarded or not, and delivers the result by callback.
 */
package droom.daro.ad.interstitial

internal fun interface DaroFullscreenAdLoader {
    fun loadAd(
        adUnitId: String,
        rewarded: Boolean,
        callback: (FullscreenAdLoadResult) -> Unit,
    )
}
