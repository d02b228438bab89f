/*
 * Sets up the Smaato SDK for AdMob mediation. init needs the SMAATO_PUBLISHER_ID manifest value,
 * and its result comes from the SDK's own initialised flag. Activity destruction callbacks are
 * forwarded to the AdMob adapter.
 */
package droom.daro.lib.networks

import android.app.Activity
import android.app.Application
import android.content.Context
import com.smaato.sdk.adapters.admob.SMAAdMobAdapter
import com.smaato.sdk.core.SmaatoSdk
import droom.daro.lib.util.ManifestUtils

data object SmaatoManager : MediationNetworkSdkManager {
    override suspend fun init(
        context: Context,
        isTestMode: Boolean,
    ): Boolean {
        val publisherId = ManifestUtils.getManifestMetaData(context, "SMAATO_PUBLISHER_ID")
        // A missing or empty publisher id returns false before the SDK is touched.
        if (publisherId.isNullOrEmpty()) return false
        // The cast requires the application context to be an Application; otherwise a
        // ClassCastException leaves init.
        SmaatoSdk.init(context.applicationContext as Application, publisherId)
        return SmaatoSdk.isSmaatoSdkInitialised()
    }

    override fun grantGdpr(
        context: Context,
        consentString: String,
        vendorConsentString: String?,
    ) {
    }

    override fun rejectGdpr(
        context: Context,
        consentString: String,
        vendorConsentString: String?,
    ) {
    }

    /**
     * Runs for each activity destruction this callback receives.
     */
    override fun onActivityDestroyed(activity: Activity) = SMAAdMobAdapter.onDestroy()

    override fun toString() = "SmaatoManager"
}
