/*
 * Holds the core init arguments as a suspending function of a CoroutineScope, so it can be handed
 * to a coroutine builder as its block; invoking it runs DaroCoreSDK.initCoroutine with them.
 */
package droom.daro.mediation.sdk.init

import android.app.Application
import droom.daro.DaroCoreSDK
import droom.daro.SDKConfig
import droom.daro.mediation.sdk.loader.AdLoaderFactory
import kotlinx.coroutines.CoroutineScope

class DaroCoreInitLambda(
    private val platform: AdLoaderFactory,
    private val application: Application,
    private val sdkKey: String,
    private val sdkConfig: SDKConfig
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DaroCoreSDK.initCoroutine(platform, application, sdkKey, sdkConfig)
    }
}
