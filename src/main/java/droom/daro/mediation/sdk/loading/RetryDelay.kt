/*
 * Suspends for delayMillis, then runs callback; cancelling during the wait skips it.
 */
package droom.daro.mediation.sdk.loading

import kotlinx.coroutines.delay

class RetryDelay(
    private val delayMillis: Long,
    private val callback: RetryCallback,
) {
    suspend operator fun invoke() {
        delay(delayMillis)
        callback.invoke()
    }
}
