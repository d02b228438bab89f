/*
 * Outcome of a video ad load, as either a success or an error.
 */
package droom.daro.ad.repository.model

import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.network.DaroRtbSelectedBid
import droom.daro.ad.network.model.DaroAdResponse

sealed class VideoAdResult {
    /**
     * Besides the response and selected bid, carries privacy signals, which the banner success
     * does not hold.
     */
    data class Success(
        val response: DaroAdResponse,
        val selectedBid: DaroRtbSelectedBid,
        val privacySignals: DaroPrivacySignals
    ) : VideoAdResult()

    data class Error(val error: DaroAdError) : VideoAdResult()
}
