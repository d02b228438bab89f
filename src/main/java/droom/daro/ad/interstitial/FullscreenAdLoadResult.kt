/*
 * Holds the outcome of a fullscreen ad load: Success carries the render plan, the chosen bid, the
 * response and the display settings, while Error carries only the failure.
 */
package droom.daro.ad.interstitial

import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.network.DaroRtbSelectedBid
import droom.daro.ad.network.model.DaroAdResponse

sealed class FullscreenAdLoadResult {
    data class Success(
        val renderPlan: DaroFullscreenRenderPlan,
        val adUnitId: String,
        val response: DaroAdResponse,
        val selectedBid: DaroRtbSelectedBid,
        val width: Int,
        val height: Int,
        val rewarded: Boolean,
        val skipTimeSeconds: Int
    ) : FullscreenAdLoadResult()

    /**
     * Because the class is sealed, a when over a result must handle both Success and Error.
     */
    data class Error(val error: DaroAdError) : FullscreenAdLoadResult()
}
