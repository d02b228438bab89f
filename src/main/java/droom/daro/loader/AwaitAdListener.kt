/*
 * Turns load callbacks into a suspended caller's result: a failure resumes it with null, and a
 * success resumes it with the ad paired with its info.
 */
package droom.daro.loader

import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroViewAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AwaitAdListener(
    private val continuation: CancellableContinuation<Pair<DaroViewAd, DaroAdInfo>?>,
) : DaroAdLoadListener<DaroViewAd> {
    override fun onAdLoadFail(error: DaroError) {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun onAdLoadSuccess(ad: DaroViewAd, adInfo: DaroAdInfo) {
        if (continuation.isActive) {
            // If the waiter is cancelled before this resume takes effect, the handler destroys the
            // ad so it is not left alive.
            continuation.resume(ad to adInfo) { _, value, _ -> value.first.destroy() }
        } else {
            ad.destroy()
        }
    }
}
