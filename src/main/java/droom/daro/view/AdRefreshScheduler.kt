package droom.daro.view

import droom.daro.mediation.sdk.log.DaroLogger2 as DaroLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A scheduler for refreshing ads based on the defined interval.
 *
 * @property scope Coroutine scope for managing the refresh job.
 * @property adUnitKey Unique identifier for the ad unit.
 * @property requestRefresh Function to execute when a refresh is needed.
 */
internal class AdRefreshScheduler(
    private val scope: CoroutineScope,
    private val adUnitKey: String,
    private val requestRefresh: () -> Unit
) {
    // Coroutine job that handles the refresh logic.
    private var refreshJob: Job? = null

    /**
     * Schedules an ad refresh after a given delay.
     * If a refresh job is already running, it cancels the old one and starts a new one.
     *
     * @param refreshSeconds The refresh interval in seconds.
     */
    fun schedule(refreshSeconds: Int) {
        // Zero turns auto refresh off and cancels any job scheduled by an earlier call.
        if (refreshSeconds == 0) {
            cancel()
            DaroLog.logWithAdUnit(TAG, adUnitKey, "Auto refresh disabled (refreshSeconds = 0)")
            return
        }

        // Cancel any existing job before scheduling a new one
        refreshJob?.cancel()
        // Each call replaces the job, so only the latest schedule can fire, and it fires once; the
        // refresh callback must call schedule again to repeat.
        refreshJob = scope.launch {
            // Seconds are widened to Long before multiplying, so 30 becomes 30000 ms with no Int
            // overflow. A negative value gives a delay that returns at once.
            delay(refreshSeconds * 1000L)
            requestRefresh()
        }
    }

    /**
     * Cancels the active refresh job, stopping the scheduled refresh.
     */
    fun cancel() {
        // Clearing the reference after cancelling lets a later schedule start with no stale job to
        // cancel.
        refreshJob?.cancel()
        refreshJob = null
    }

    companion object {
        private const val TAG = "AdView"
    }
}
