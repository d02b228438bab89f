/*
 * Outcome of a banner ad load: either the response with its selected bid, or an error.
 */
package droom.daro.ad.repository.model

import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.network.DaroRtbSelectedBid
import droom.daro.ad.network.model.DaroAdResponse

sealed class BannerAdResult {
    data class Success(
        val response: DaroAdResponse,
        val selectedBid: DaroRtbSelectedBid
    ) : BannerAdResult()

    /**
     * Carries only the error, with no response or bid.
     */
    data class Error(val error: DaroAdError) : BannerAdResult()
}
