/*
 * Decides under the ad manager's mutex whether to begin loading an app open ad. It does nothing
 * when a usable ad is cached or a load is running, and starts a load only from the idle state.
 */
package droom.daro.mediation.sdk.appopen

import droom.daro.core.appopen.DaroAppOpenAdManager
import droom.daro.mediation.sdk.logging.Logger
import kotlinx.coroutines.sync.withLock

class PreloadJob(private val adManager: DaroAppOpenAdManager) {
    suspend fun run() {
        // Holding the mutex makes the availability check, the state check and startLoad one step
        // for every other holder of this mutex.
        adManager.mutex.withLock {
            if (adManager.isAdAvailable()) {
                Logger.log("AppOpenAdManager", "Preload skipped: valid ad already cached")
                return@withLock
            }

            when (adManager.loadState) {
                LoadState.Idle -> {
                    adManager.startLoad(false)
                }

                is LoadState.Loading -> {
                    Logger.log("AppOpenAdManager", "Preload skipped: load already in progress")
                }

                // While an ad is showing, no preload starts.
                LoadState.Showing -> Unit
            }
        }
    }

}
