package droom.daro.mediation.sdk.adfetch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class AdFetchContinuation(private val source: Flow<PreloadResult>) {
    /**
     * Suspends until NotLoadingCheck accepts a result; if the flow completes first, first throws
     * NoSuchElementException.
     */
    suspend operator fun invoke() = source.first(NotLoadingCheck(null))
}
