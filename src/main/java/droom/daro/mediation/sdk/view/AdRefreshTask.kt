/*
 * Waits the given number of seconds and then runs the scheduler's refresh callback; for example,
 * 30 becomes a 30000 ms delay.
 */
package droom.daro.mediation.sdk.view

import droom.daro.view.AdRefreshScheduler
import kotlinx.coroutines.delay

internal suspend fun refreshAdAfterDelay(delaySeconds: Int, scheduler: AdRefreshScheduler) {
    delay(delaySeconds * 1000L)
    scheduler.onRefresh.invoke()
}
