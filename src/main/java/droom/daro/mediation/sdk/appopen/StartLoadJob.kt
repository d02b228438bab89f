/*
 * Runs the ad load action once the core SDK reports that it is initialized, either right away or
 * after suspending until the initialized flow first emits true.
 */
package droom.daro.mediation.sdk.appopen

import droom.daro.DaroCoreSDK
import droom.daro.core.appopen.DaroAppOpenAdManager
import droom.daro.mediation.sdk.logging.Logger
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take

class StartLoadJob(private val adManager: DaroAppOpenAdManager) {
    suspend fun run() {
        Logger.log("AppOpenAdManager", "Loading app open ad...")
        // Loads right away once the SDK is initialized, otherwise waits for the first initialized value.
        when {
            DaroCoreSDK.initialized.value -> {
                LoadAdAction(adManager).run()
            }

            else -> {
                // filter plus take(1) ends collect after the first true value, so the load runs
                // exactly once and run() then returns. If the flag never becomes true, this
                // suspends indefinitely.
                DaroCoreSDK.initialized
                    .filter { it }
                    .take(1)
                    .collect {
                        LoadAdAction(adManager).run()
                    }
            }
        }
    }
}
