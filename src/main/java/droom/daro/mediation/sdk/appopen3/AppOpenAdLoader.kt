/*
 * Runs a single app open ad load through the manager's loading flags, built from the given loaded,
 * failed and preload callbacks, and holds it back until the SDK reports it is initialized.
 */
package droom.daro.mediation.sdk.appopen3

import droom.daro.DaroCoreSDK
import droom.daro.core.appopen.DaroAppOpenAdManager
import droom.daro.mediation.sdk.log.DaroLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take

internal class AppOpenAdLoader(
    private val manager: DaroAppOpenAdManager,
    private val onLoaded: (Any?) -> Unit,
    private val onFailed: (Any?) -> Unit,
    private val preloadAction: suspend CoroutineScope.() -> Unit,
) {
    suspend fun load() {
        DaroLog.d("AppOpenAdManager", "Loading app open ad...")

        // adLoadCoroutine only builds the load routine; nothing is requested until loadAds() is
        // invoked below.
        val loadAds = manager.loadingFlags.adLoadCoroutine(
            onLoaded = onLoaded,
            onFailed = onFailed,
            preloadAction = preloadAction,
        )

        // Load right away when the SDK is initialized, otherwise wait for initialization once.
        if (DaroCoreSDK.initState.value) {
            loadAds()
        } else {
            // filter with take(1) makes collect finish after the first true value, so load()
            // suspends until then and loads only once.
            DaroCoreSDK.initState
                .filter { it }
                .take(1)
                .collect {
                    loadAds()
                }
        }
    }

}
