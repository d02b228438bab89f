/*
 * Each invocation passes the adapter, application, app key and config held since construction to
 * DaroCoreSDK.initialize, so calling it again repeats the same initialization call; the scope is
 * ignored.
 */
package droom.daro.mediation.sdk.init

import android.app.Application
import droom.daro.DaroCoreSDK
import droom.daro.SDKConfig
import droom.daro.mediation.sdk.platform.MediationAdapter
import kotlinx.coroutines.CoroutineScope

internal class DaroInitRetryCoroutine(
    private val platform: MediationAdapter,
    private val application: Application,
    private val appKey: String,
    private val config: SDKConfig
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DaroCoreSDK.initialize(platform, application, appKey, config)
    }
}
