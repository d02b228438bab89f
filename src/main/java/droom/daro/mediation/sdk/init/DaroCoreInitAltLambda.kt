/*
 * Wraps the arguments for DaroCoreSDK.initCoroutine so that a later call to the suspending invoke
 * runs core initialization with the stored platform, application, key and config.
 */
package droom.daro.mediation.sdk.init

import android.app.Application
import droom.daro.DaroCoreSDK
import droom.daro.SDKConfig
import droom.daro.mediation.sdk.loader.AdLoaderFactory

class DaroCoreInitAltLambda(
    private val platform: AdLoaderFactory,
    private val application: Application,
    private val sdkKey: String,
    private val sdkConfig: SDKConfig
) {
    suspend fun invoke() {
        DaroCoreSDK.initCoroutine(platform, application, sdkKey, sdkConfig)
    }
}
