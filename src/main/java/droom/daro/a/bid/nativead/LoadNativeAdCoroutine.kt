/*
 * Loads one native ad through the loader's repository and turns the outcome into callbacks. On
 * success, the built ad goes to callback before adListener hears of the fetch success; an error
 * result or any thrown exception ends in onAdFetchFailed instead.
 */
package droom.daro.a.bid.nativead

import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.nativead.DaroNativeAdLoader
import droom.daro.ad.repository.model.NativeAdResult
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun DaroNativeAdLoader.loadNativeAdCoroutine() {
    try {
        when (
            val result = repository.loadNativeAd(context, adUnitId, renderCapability)
        ) {
            is NativeAdResult.Success -> {
                val nativeAd = buildNativeAd(result)
                callback?.invoke(nativeAd)
                adListener?.onAdFetchSucceeded()
            }

            is NativeAdResult.Error -> adListener?.onAdFetchFailed(result.error)
        }
    } catch (e: AdErrorException) {
        adListener?.onAdFetchFailed(e.error)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine really stops; without this branch, the
        // Exception branch below would catch it and report a parsing error.
        throw e
    } catch (e: Exception) {
        // Any other failure is reported as a parsing error.
        adListener?.onAdFetchFailed(DaroAdError.PARSING_ERROR)
    }
}
