/*
 * The outcome of one banner load, handed to the loader's callback: either the HTML creative with
 * its ad unit, server response and chosen bid, or an error.
 */
package droom.daro.ad.banner.internal

import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.network.DaroRtbSelectedBid
import droom.daro.ad.network.model.DaroAdResponse

sealed class BannerAdLoadResult {
    data class Success(
            val htmlContent: String,
            val adUnitId: String,
            val response: DaroAdResponse,
            val selectedBid: DaroRtbSelectedBid
    ) : BannerAdLoadResult()
    data class Error(val error: DaroAdError) : BannerAdLoadResult()
}
