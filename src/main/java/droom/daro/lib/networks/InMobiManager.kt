/*
 * Forwards consent and the log level to InMobiSdk, while init reports success without calling the
 * SDK. Consent goes as a JSONObject built from a map of the SDK's two consent keys, and the log
 * level is translated by the private extension below.
 */
package droom.daro.lib.networks

import android.content.Context

import com.inmobi.sdk.InMobiSdk

import droom.daro.lib.gdpr.GdprStatus
import droom.daro.lib.util.logger.DaroLogLevel

import org.json.JSONObject

internal data object InMobiManager : MediationNetworkSdkManager {
    override suspend fun init(context: Context, isTestMode: Boolean): Boolean {
        return true
    }

    override fun grantGdpr(context: Context, consentString: String, extra: String?) {
        // consentString and extra are ignored here; only the availability flag and the GdprStatus
        // value reach the SDK.
        InMobiSdk.updateGDPRConsent(JSONObject(mapOf(
            InMobiSdk.IM_GDPR_CONSENT_AVAILABLE to true,
            InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES to GdprStatus.GRANTED.value
        )))
    }

    override fun rejectGdpr(context: Context, consentString: String, extra: String?) {
        InMobiSdk.updateGDPRConsent(JSONObject(mapOf(
            InMobiSdk.IM_GDPR_CONSENT_AVAILABLE to false,
            InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES to GdprStatus.REJECTED.value
        )))
    }

    override fun setLogLevel(logLevel: DaroLogLevel) {
        InMobiSdk.setLogLevel(logLevel.toInmobiLogLevel())
    }

    /**
     * The when is used as an expression with no else branch, so a new DaroLogLevel constant fails
     * to compile until it is mapped here.
     */
    private fun DaroLogLevel.toInmobiLogLevel(): InMobiSdk.LogLevel {
        return when (this) {
            DaroLogLevel.OFF -> InMobiSdk.LogLevel.NONE
            DaroLogLevel.ERROR -> InMobiSdk.LogLevel.ERROR
            // WARN and ERROR both map to the SDK's ERROR level.
            DaroLogLevel.WARN -> InMobiSdk.LogLevel.ERROR
            DaroLogLevel.DEBUG -> InMobiSdk.LogLevel.DEBUG
        }
    }

    override fun toString(): String {
        return "InMobiManager"
    }
}
