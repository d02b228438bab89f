/*
 * Builds a fresh light-popup native loader for each attempt, awaits one ad, and hands it to the
 * popup session until the deadline passes or the scope is cancelled. Each attempt's loader is
 * released in finally, whatever the outcome. A delivery does not end the loop, so another attempt
 * follows after the next interval.
 */
package droom.daro.loader

import android.os.SystemClock
import droom.daro.mediation.sdk.loading.LightPopupNativeAdLoader
import droom.daro.mediation.sdk.loading.PopupAdSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

/**
 * Retry loop for the light popup's native ad. Waits [PopupAdSession.retryIntervalSeconds]
 * seconds before each attempt and stops once the next wait would pass [deadlineMillis].
 */
internal class PopupRetryLoop(
    private val loader: PopupAdSession,
    private val deadlineMillis: Long,
    private val popupAd: DaroLightPopupAdImpl
) {
    suspend fun run(scope: CoroutineScope) {
        val delayMillis = loader.retryIntervalSeconds * 1000L
        // With a 3-second interval and 2 seconds left before the deadline, the loop ends without
        // waiting again.
        while (scope.isActive && (SystemClock.elapsedRealtime() + delayMillis) < deadlineMillis) {
            delay(delayMillis)
            // The deadline can pass during the wait; the session is then told that retrying
            // finished, with true.
            if (SystemClock.elapsedRealtime() >= deadlineMillis) {
                loader.finishRetry(true)
                return
            }
            val viewLoader = try {
                val binder = DaroLightPopupAdLoader.buildNativeAdBinder(
                    loader.context,
                    popupAd.adUnit
                ) ?: return
                LightPopupNativeAdLoader(loader.context, popupAd.adUnit, binder, true)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops; any other error while building
                // the loader skips to the next wait.
                if (e is CancellationException) throw e
                continue
            }
            try {
                // A null result means the load failed; the loop moves on to the next attempt, and
                // finally still releases this loader.
                val result = viewLoader.awaitAd() ?: continue
                // An ad that arrives after the deadline is destroyed instead of delivered.
                if (SystemClock.elapsedRealtime() >= deadlineMillis) {
                    result.first.destroy()
                    loader.finishRetry(true)
                    return
                }
                loader.deliverAd(
                    result.first,
                    result.second,
                    viewLoader.adEventListenerForEventLog
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
            } finally {
                release(viewLoader)
            }
        }
    }

    private fun release(viewLoader: LightPopupNativeAdLoader) {
        // Both the view loader and its inner native loader are destroyed, since each holds its own
        // resources.
        viewLoader.destroy()
        viewLoader.nativeLoader.destroy()
    }
}
