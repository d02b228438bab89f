package droom.daro.mediation.sdk.adfetch

import droom.daro.mediation.sdk.view.NativeAssetMapper

class AdMapContinuation(
    private val fetcher: PreloadLoader,
    private val mapper: NativeAssetMapper,
) {
    /**
     * Only a loaded ad goes through mapper. Every other state is returned unchanged, and because
     * no else branch is listed, a new result type will not compile here.
     */
    suspend operator fun invoke(): PreloadResult =
        when (val loaded = fetcher.collector()) {
            is LoadedState -> LoadedState(mapper(loaded.ad), loaded.info, loaded.metadata)
            is FailedState,
            is IdleState,
            is LoadingState,
            is RetryingState,
            is CancelledState,
            is DestroyedState,
            -> loaded
        }
}
