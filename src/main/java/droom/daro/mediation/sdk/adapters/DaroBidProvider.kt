/*
 * Initializes the DARO bid network for the mediation layer by reading a key from the application's
 * manifest metadata, then returns either a success or a failure result with a message.
 */
package droom.daro.mediation.sdk.adapters

import android.app.Application
import android.content.pm.PackageManager
import droom.daro.SDKConfig
import droom.daro.ad.DaroSdk
import droom.daro.core.network.DaroAdNetwork

/**
 * DARO Bid provider.
 * Application-level init via [DaroSdk.init], using the app key from the
 * DARO_APP_KEY manifest metadata.
 */
object DaroBidProvider : AdNetworkSdk {

    override val name = "DaroBidManager"
    override val network: DaroAdNetwork = DaroAdNetwork.DARO_BID

    override suspend fun initialize(application: Application, config: SDKConfig): InitResult {
        val appInfo = application.packageManager.getApplicationInfo(
            application.packageName, PackageManager.GET_META_DATA
        )
        val appKey = appInfo.metaData?.getString("DARO_APP_KEY") ?: ""
        // A missing metadata bundle, a missing entry and a whitespace-only value all stop here, so
        // DaroSdk.init is never called with a blank key.
        if (appKey.isBlank()) return FailedResult("DARO_APP_KEY not configured")

        DaroSdk.init(appKey)
        return InitSuccess.INSTANCE
    }
}
