/*
 * Turns one repository banner request into a single callback result. A coroutine on the main
 * dispatcher awaits requestBannerAd, takes the markup from the selected bid, and maps each outcome
 * to BannerAdLoadResult.Success or BannerAdLoadResult.Error.
 */
package droom.daro.ad.banner.internal

import android.content.Context

import droom.daro.ad.banner.DaroBannerPosition
import droom.daro.ad.banner.DaroBannerType
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.repository.DaroRemoteRepository
import droom.daro.ad.repository.model.BannerAdResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Requests a banner from the repository and reports the outcome through a plain callback.
internal class BannerAdLoader(
    private val context: Context,
    private val repository: DaroRemoteRepository,
) : DaroBannerAdLoader {

    /**
     * Returns at once. The callback runs later on the main dispatcher, at most once per call, and
     * the requested size comes from adType.width and adType.height.
     */
    override fun loadAd(
        adUnitId: String,
        adType: DaroBannerType,
        position: DaroBannerPosition,
        callback: (BannerAdLoadResult) -> Unit,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Set just before each callback call, so the catch block can tell a failed request
            // apart from a callback that threw.
            var delivered = false
            try {
                val result = repository.requestBannerAd(
                    context,
                    adUnitId,
                    adType.width,
                    adType.height,
                    position,
                )
                when (result) {
                    is BannerAdResult.Success -> {
                        val selectedBid = result.selectedBid
                        val adMarkup = selectedBid.bid.adMarkup
                        // A Success whose markup is null, empty or only whitespace (for example "
                        // ") is turned into INVALID_MARKUP and never reaches the caller as a
                        // success.
                        if (!adMarkup.isNullOrBlank()) {
                            delivered = true
                            callback(BannerAdLoadResult.Success(adMarkup, adUnitId, result.response, selectedBid))
                        } else {
                            delivered = true
                            callback(BannerAdLoadResult.Error(DaroAdError.INVALID_MARKUP))
                        }
                    }

                    is BannerAdResult.Error -> {
                        delivered = true
                        // Repository errors pass through unchanged, so the caller sees the
                        // repository's own DaroAdError.
                        callback(BannerAdLoadResult.Error(result.error))
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request is reported as PARSING_ERROR. An exception thrown
                // by the callback itself is not reported again, so the callback runs only once.
                if (!delivered) {
                    callback(BannerAdLoadResult.Error(DaroAdError.PARSING_ERROR))
                }
            }
        }
    }
}
