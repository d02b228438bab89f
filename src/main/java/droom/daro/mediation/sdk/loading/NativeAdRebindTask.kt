/*
 * Rebinds an already loaded native ad through the loader after waiting one retry-delay step. It
 * binds with emitSuccess false, so this rebind reports no success.
 */
package droom.daro.mediation.sdk.loading

import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroNativeAd
import droom.daro.loader.DaroNativeAdViewLoader
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

internal suspend fun rebindNativeAd(
    loader: DaroNativeAdViewLoader,
    nativeAd: DaroNativeAd,
    adInfo: DaroAdInfo
) {
    // Cancellation-aware delay before non-suspending bind
    try {
        delay(loader.calculateRetryDelayTime(1))
    } catch (e: CancellationException) {
        // If the wait is cancelled, the bind never runs, so the ad is destroyed before the
        // cancellation is rethrown.
        nativeAd.destroy()
        throw e
    }
    loader.bind(nativeAd, adInfo, emitSuccess = false)
}
