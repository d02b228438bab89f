/*
 * Waits the given number of seconds, then asks the scheduler to refresh; for example, 30 becomes
 * 30000 ms.
 */
package droom.daro.mediation.sdk.view

import droom.daro.view.AdRefreshScheduler

internal suspend fun RefreshTask(delay: Int, scheduler: AdRefreshScheduler) {
    kotlinx.coroutines.delay(delay * 1000L)
    scheduler.requestRefresh()
}
