package droom.daro.loader

import droom.daro.mediation.sdk.log.DaroLogger2 as Logger

/**
 * Linear backoff.
 *
 * Delay grows linearly with the retry count (counts below 1 count as 1) and is capped
 * at [MAX_DELAY_MS]. Example:
 *   retryCount=1 → 1000ms
 *   retryCount=2 → 1500ms
 *   retryCount=3 → 2000ms
 *   retryCount=5 → 3000ms
 *   retryCount=9 → 5000ms (max)
 */
class LinearRetryDelayCalculator : RetryDelayCalculator {
    override fun calculateDelay(retryCount: Int): Long {
        // Counts of 0 or below give 1000ms. A count of 7 gives 1000 + 6*500 = 4000ms. Multiplying
        // by the Long step keeps large Int counts from overflowing before the cap.
        val delay = (BASE_DELAY_MS + (retryCount.coerceAtLeast(1) - 1) * STEP_MS).coerceAtMost(MAX_DELAY_MS)
        Logger.d("RetryDelayCalculator", "retryCount=$retryCount → delay=${delay}ms")
        return delay
    }
    companion object {
        private const val BASE_DELAY_MS = 1000L
        private const val STEP_MS = 500L
        private const val MAX_DELAY_MS = 5000L
    }
}
