/*
 * Wraps another PreloadLoader and runs a loaded native ad through mapper to get a view ad, keeping
 * its adInfo and loadedAt. Any other result passes through as it came.
 */
package droom.daro.mediation.sdk.adfetch

import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroViewAd

/**
 * The cast in collector throws ClassCastException if a loaded ad is not a DaroNativeAd.
 */
class AdMapContinuation(
    private val fetcher: PreloadLoader,
    private val mapper: (DaroNativeAd) -> DaroViewAd,
) : PreloadLoader {
    /**
     * Only a loaded ad goes through mapper. Every other state is returned unchanged.
     */
    override suspend fun collector(): PreloadResult =
        when (val loaded = fetcher.collector()) {
            is LoadedState -> LoadedState(mapper(loaded.ad as DaroNativeAd), loaded.adInfo, loaded.loadedAt)
            is FailedState,
            is IdleState,
            is LoadingState,
            is RetryingState,
            is CancelledState,
            is DestroyedState,
            -> loaded
            else -> loaded
        }
}
