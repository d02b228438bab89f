/*
 * Invoked as a suspend function, it initializes DaroCoreSDK with the platform adapter,
 * application, app key and config captured at construction; the given scope is never read.
 */
package droom.daro.mediation.sdk.init

import android.app.Application
import droom.daro.DaroCoreSDK
import droom.daro.SDKConfig
import droom.daro.mediation.sdk.platform.MediationAdapter
import kotlinx.coroutines.CoroutineScope

internal class DaroInitCoroutine(
    private val platform: MediationAdapter,
    private val application: Application,
    private val appKey: String,
    private val config: SDKConfig
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DaroCoreSDK.initialize(platform, application, appKey, config)
    }
}
