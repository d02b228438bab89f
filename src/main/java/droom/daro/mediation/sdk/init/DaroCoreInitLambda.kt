package droom.daro.mediation.sdk.init

import android.app.Application
import droom.daro.DaroCoreSDK
import droom.daro.SDKConfig
import droom.daro.mediation.sdk.loader.AdLoaderFactory

class DaroCoreInitLambda(
    private val platform: AdLoaderFactory,
    private val application: Application,
    private val sdkKey: String,
    private val sdkConfig: SDKConfig
) {
    /**
     * Runs core initialization with the arguments captured at construction; the call suspends
     * until it returns.
     */
    suspend fun invoke() {
        DaroCoreSDK.initCoroutine(platform, application, sdkKey, sdkConfig)
    }
}
