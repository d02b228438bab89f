/*
 * Loads one native ad with the loader's repository, context, ad unit id and render capability,
 * then reports back through the loader: success builds and hands on the ad, and every error path
 * ends in onAdFetchFailed.
 */
package droom.daro.bid.nativead

import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.nativead.DaroNativeAdLoader
import droom.daro.ad.repository.model.NativeAdResult
import kotlin.coroutines.cancellation.CancellationException

/**
 * 네이티브 광고를 로드하고 결과를 loader의 onAdReady / listener 콜백으로 전달.
 * 로드 실패 예외는 해당 에러로, 그 외 예외는 PARSING_ERROR로 리포트.
 */
internal class NativeAdFetchCoroutine(
    private val loader: DaroNativeAdLoader,
) {
    suspend fun fetch() {
        try {
            when (val result = loader.repository.loadNativeAd(loader.context, loader.adUnitId, loader.renderCapability)) {
                is NativeAdResult.Success -> handleResult(result)
                is NativeAdResult.Error -> loader.listener?.onAdFetchFailed(result.error)
            }
        } catch (e: NativeLoadException) {
            loader.listener?.onAdFetchFailed(e.error)
        } catch (e: CancellationException) {
            // Rethrown ahead of the generic catch so cancellation still stops the coroutine
            // instead of being reported as PARSING_ERROR.
            throw e
        } catch (e: Exception) {
            loader.listener?.onAdFetchFailed(DaroAdError.PARSING_ERROR)
        }
    }

    private fun handleResult(result: NativeAdResult.Success) {
        // This runs inside fetch's try block, so an exception from buildAd is reported as
        // PARSING_ERROR.
        val ad = loader.buildAd(result)
        loader.onAdReady?.invoke(ad)
        loader.listener?.onAdFetchSucceeded()
    }
}
