package com.tnkfactory.ad.callback

import com.tnkfactory.ad.TnkOfferwall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EarnPointNotifier(
    private val offerwall: TnkOfferwall,
    private val callback: (Long) -> Unit,
) {

    suspend fun notifyEarnPoint() {
        val earnPoint = offerwall.getEarnPoint()

        // The callback is invoked on the main thread, while the point lookup above runs on the
        // caller's context.
        withContext(Dispatchers.Main) {
            callback(earnPoint)
        }
    }
}
