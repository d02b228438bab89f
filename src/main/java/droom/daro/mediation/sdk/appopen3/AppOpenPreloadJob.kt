/*
 * Asks the preloader for an app open ad each time the lifecycle state shows the app in the
 * foreground.
 */
package droom.daro.mediation.sdk.appopen3

import droom.daro.core.appopen.DaroAppOpenAdManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

internal class AppOpenPreloadJob(
    private val manager: DaroAppOpenAdManager,
) {
    suspend fun start() {
        manager.lifecycleObserver.state
            .filter { it.isForeground }
            .collectLatest {
                manager.appOpenAdPreloader.preload()
            }
    }
}
