package droom.daro.ad.core.tracking

/** The ad an event belongs to: its ad unit, impression and format ("interstitial", "rewarded", ...). */
internal data class DaroAdEventContext(
    val adUnitId: String,
    val impressionId: String,
    val adType: String,
)
