/*
 * Loads a fullscreen ad through the receiver's repository and reports the outcome to the callback
 * as Success or Error. On a successful load, the selected bid's markup is checked, resolved with
 * the response's privacy signals and turned into a render plan, and a skip time is derived from
 * the plan's video duration. The size is taken from the candidate first, then the bid, then the
 * screen.
 */
package droom.daro.ad.interstitial

import com.cynetia.rtbcore.request.DaroAdSize
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.repository.model.VideoAdResult

internal suspend fun FullscreenAdLoader.loadFullscreenAd(
    adUnitId: String,
    muted: Boolean,
    callback: (FullscreenAdLoadResult) -> Unit,
) {
    // Set just before Success is handed out, so the catch block can tell whether Success was
    // already delivered.
    var successDelivered = false
    try {
        when (val result = repository.loadVideoAd(context, adUnitId, muted)) {
            is VideoAdResult.Error -> callback(FullscreenAdLoadResult.Error(result.error))
            is VideoAdResult.Success -> {
                val selectedBid = result.selectedBid
                // Missing or blank markup ends the load with INVALID_MARKUP; the early return
                // works because the callback returns Unit.
                val markup = selectedBid.bid.adMarkup?.takeIf { it.isNotBlank() }
                    ?: return callback(FullscreenAdLoadResult.Error(DaroAdError.INVALID_MARKUP))
                val displayMetrics = context.resources.displayMetrics
                // Fallback example: with no candidate size and a bid width of 320, width is 320;
                // with neither, it is the screen width in pixels.
                val width = selectedBid.candidate.size?.width
                    ?: selectedBid.bid.width
                    ?: displayMetrics.widthPixels
                val height = selectedBid.candidate.size?.height
                    ?: selectedBid.bid.height
                    ?: displayMetrics.heightPixels
                val resolvedMarkup = markupResolver(context, markup, result.privacySignals)
                // A null plan means the resolved markup could not be planned, which is also
                // reported as INVALID_MARKUP.
                val renderPlan = DaroFullscreenRenderPlanner.plan(
                    adMarkup = resolvedMarkup,
                    width = width,
                    height = height,
                    rewarded = muted,
                ) ?: return callback(FullscreenAdLoadResult.Error(DaroAdError.INVALID_MARKUP))
                // The skip time is derived from the bid's value together with the planned video
                // duration.
                val skipTimeSeconds = selectedBid.bid.skipTime.toFullscreenSkipTimeSeconds(
                    videoDurationSeconds = renderPlan.videoDurationSeconds(),
                )
                successDelivered = true
                callback(
                    FullscreenAdLoadResult.Success(
                        renderPlan = renderPlan,
                        adUnitId = adUnitId,
                        response = result.response,
                        selectedBid = selectedBid,
                        width = width,
                        height = height,
                        rewarded = muted,
                        skipTimeSeconds = skipTimeSeconds,
                    ),
                )
            }
        }
    } catch (_: Exception) {
        // Any exception from loading, resolving or planning collapses into PARSING_ERROR, so
        // callers never see the exception itself. One thrown by the success callback is not
        // reported again, so the callback runs only once.
        if (!successDelivered) callback(FullscreenAdLoadResult.Error(DaroAdError.PARSING_ERROR))
    }
}
