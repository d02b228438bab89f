/*
 * Starts a fresh app open ad load in the manager's scope unless a usable ad is already cached,
 * holding the manager's lock for the whole check.
 */
package droom.daro.mediation.sdk.appopen3

import droom.daro.core.appopen.DaroAppOpenAdManager
import droom.daro.mediation.sdk.log.DaroLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal class AppOpenAdPreloader(
    private val manager: DaroAppOpenAdManager,
) {
    suspend fun preload() {
        manager.lock.withLock {
            if (manager.isAdAvailable()) {
                DaroLog.d("AppOpenAdManager", "Preload skipped: valid ad already cached")
                return@withLock
            }

            // Cancelling the previous job before replacing it leaves a single load running, and
            // the lock keeps two preloads from racing on loadJob.
            manager.loadJob?.cancel()
            manager.loadJob = manager.scope.launch {
                manager.runAppOpenLoad()
            }
        }
    }
}
