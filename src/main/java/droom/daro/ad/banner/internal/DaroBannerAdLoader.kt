/*
 * A contract for starting an asynchronous banner load whose outcome comes back through a callback
 * as a BannerAdLoadResult.
 */
package droom.daro.ad.banner.internal

import droom.daro.ad.banner.DaroBannerPosition
import droom.daro.ad.banner.DaroBannerType

interface DaroBannerAdLoader {
    fun loadAd(
        adUnitId: String,
        adType: DaroBannerType,
        position: DaroBannerPosition = DaroBannerPosition.UNKNOWN,
        callback: (BannerAdLoadResult) -> Unit
    )
}
