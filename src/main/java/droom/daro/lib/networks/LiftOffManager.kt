/*
 * Hands consent to q2_2.setGDPRStatus as a boolean plus the consent string; init reports success
 * without calling the SDK.
 */
package droom.daro.lib.networks

import android.content.Context

import com.vungle.ads.q2_2

internal data object LiftOffManager : MediationNetworkSdkManager {
    override suspend fun init(context: Context, isTestMode: Boolean): Boolean {
        return true
    }

    override fun grantGdpr(context: Context, consentString: String, extra: String?) {
        // Grant and reject differ only in the boolean; extra is unused on both paths.
        q2_2.setGDPRStatus(true, consentString)
    }

    override fun rejectGdpr(context: Context, consentString: String, extra: String?) {
        q2_2.setGDPRStatus(false, consentString)
    }

    override fun toString(): String {
        return "LiftOffManager"
    }
}
