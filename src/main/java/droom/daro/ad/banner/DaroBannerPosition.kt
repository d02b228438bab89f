package droom.daro.ad.banner

import com.cynetia.rtbcore.request.DaroBannerPosition as RtbBannerPosition

/** Where a banner sits on screen; [rtbPosition] is the value the bid request carries. */
enum class DaroBannerPosition(val rtbPosition: RtbBannerPosition) {
    UNKNOWN(RtbBannerPosition.UNKNOWN),
    ABOVE_THE_FOLD(RtbBannerPosition.ABOVE_THE_FOLD),
    BELOW_THE_FOLD(RtbBannerPosition.BELOW_THE_FOLD),
    FOOTER(RtbBannerPosition.FOOTER),
}
