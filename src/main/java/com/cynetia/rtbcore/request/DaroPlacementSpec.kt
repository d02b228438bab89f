package com.cynetia.rtbcore.request

/**
 * The single-format placement this request targets.
 */
sealed class DaroPlacementSpec {

    /** Banner; [position] defaults to [DaroBannerPosition.UNKNOWN]. */
    data class Banner(
        val size: DaroAdSize,
        val position: DaroBannerPosition = DaroBannerPosition.UNKNOWN,
    ) : DaroPlacementSpec()

    /** Interstitial; [size] is the ad dimensions the exchange receives. */
    data class Interstitial(val size: DaroAdSize) : DaroPlacementSpec()

    /** Rewarded; [size] is the ad dimensions the exchange receives. */
    data class Rewarded(val size: DaroAdSize) : DaroPlacementSpec()

    /** Native. */
    object Native : DaroPlacementSpec()
}
