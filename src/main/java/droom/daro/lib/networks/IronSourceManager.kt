/*
 * Passes consent to IronSource as a plain boolean, dropping the consent string, and relays
 * activity pause and resume to the SDK. init reports success without calling the SDK, and
 * setLogLevel is not overridden here.
 */
package droom.daro.lib.networks

import android.app.Activity
import android.content.Context

import com.ironsource.mediationsdk.IronSource

internal data object IronSourceManager : MediationNetworkSdkManager {
    override suspend fun init(context: Context, isTestMode: Boolean): Boolean {
        return true
    }

    override fun grantGdpr(context: Context, consentString: String, extra: String?) {
        IronSource.setConsent(true)
    }

    override fun rejectGdpr(context: Context, consentString: String, extra: String?) {
        IronSource.setConsent(false)
    }

    override fun onActivityPaused(activity: Activity) {
        IronSource.onPause(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        IronSource.onResume(activity)
    }


    override fun toString(): String {
        return "IronSourceManager"
    }
}
