/*
 * Outcome of a native ad load, as either a success or an error.
 */
package droom.daro.ad.repository.model

import com.cynetia.rtbcore.request.DaroAdRequestInput
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.network.DaroRtbSelectedBid
import droom.daro.ad.network.model.DaroAdResponse

sealed class NativeAdResult {
    /**
     * Besides the response and selected bid, keeps the request input, which the banner success
     * does not carry.
     */
    data class Success(
        val response: DaroAdResponse,
        val selectedBid: DaroRtbSelectedBid,
        val requestInput: DaroAdRequestInput
    ) : NativeAdResult()

    data class Error(val error: DaroAdError) : NativeAdResult()
}
