/*
 * Computes a total earn point by adding the ad-list point sum to the product total point. It
 * caches the result in the offer repository, so calls within ten seconds reuse it.
 */
package com.tnkfactory.ad.callback

import com.tnkfactory.ad.TnkOfferwall
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.ResultState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class EarnPointLoader(private val offerwall: TnkOfferwall) {

    suspend fun load(scope: CoroutineScope): Long {
        TnkCore.apply {
            val repo = offRepository
            // Ten seconds in milliseconds. For example, a value calculated 4000 ms ago is still
            // returned, even when it is zero.
            val cacheDuration = 10000L
            // Reuse the stored value when it is positive or was calculated recently
            if (repo.earnPoint > 0 || repo.earnPointCalcTime > System.currentTimeMillis() - cacheDuration) {
                return repo.earnPoint
            }
            // The time is stamped before the lookup, so calls that arrive while this one is still
            // running get the old cached value.
            repo.earnPointCalcTime = System.currentTimeMillis()

            // Suspends until EarnPointSummer resumes it with the ad-list sum, or with 0 when the
            // list fails.
            var point = suspendCancellableCoroutine<Long> {
                scope.launch {
                    EarnPointSummer(it).summarize()
                }
            }

            try {
                getSessionVO(offerwall.context).let { sessionVo ->
                    when (val resultState = serviceTask.getProductTotalPoint(sessionVo)) {
                        is ResultState.Success -> {
                            resultState.value.apply {
                                // A failed or passed product lookup leaves the ad-list sum
                                // unchanged.
                                point += this.getInt("pnt_amt").toLong()
                                offRepository.earnPointCPS = this.getInt("pnt_amt")
                            }
                        }

                        is ResultState.Error -> resultState.e.printStackTrace()
                        is ResultState.Pass -> {}
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            repo.earnPoint = point

            return point
        }
    }
}
