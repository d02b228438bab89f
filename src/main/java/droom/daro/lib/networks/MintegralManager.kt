/*
 * Reports consent to the SDK instance from MBridgeSDKFactory as an integer status, 1 when granted
 * and 0 when rejected. consentString and extra are not passed on, and init reports success without
 * calling the SDK.
 */
package droom.daro.lib.networks

import android.content.Context

import com.mbridge.msdk.out.MBridgeSDKFactory

internal data object MintegralManager : MediationNetworkSdkManager {
    override suspend fun init(context: Context, isTestMode: Boolean): Boolean {
        return true
    }

    override fun grantGdpr(context: Context, consentString: String, extra: String?) {
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context, 1)
    }

    override fun rejectGdpr(context: Context, consentString: String, extra: String?) {
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context, 0)
    }

    override fun toString(): String {
        return "MintegralManager"
    }
}
