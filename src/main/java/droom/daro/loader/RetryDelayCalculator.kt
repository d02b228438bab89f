package droom.daro.loader

/** How long a failed load waits before its next attempt. */
interface RetryDelayCalculator {
    fun calculateDelay(retryCount: Int): Long
}
