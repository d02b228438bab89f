package droom.daro.mediation.sdk.adfetch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class AdFetchContinuation(private val source: Flow<PreloadResult>) : PreloadLoader {
    /**
     * Suspends until a result other than LoadingState arrives; if the flow completes first, first throws
     * NoSuchElementException.
     */
    override suspend fun collector() = source.first { it !is LoadingState }
}
