/*
 * Adapts the InneractiveAdManager SDK to the mediation manager contract. Consent calls and the log
 * level go to the SDK's static setters, while init reports success without calling the SDK. The
 * object holds no state, so its calls may come in any order.
 */
package droom.daro.lib.networks

import android.content.Context

import com.fyber.inneractive.sdk.external.InneractiveAdManager

import droom.daro.lib.util.logger.DaroLogLevel
import droom.daro.lib.util.logger.toOsLogLevel

internal data object DtExchangeManager : MediationNetworkSdkManager {
    override suspend fun init(context: Context, isTestMode: Boolean): Boolean {
        return true
    }

    /**
     * Both consent paths pass the same consentString and differ only in the boolean flag.
     */
    override fun grantGdpr(context: Context, consentString: String, extra: String?) {
        InneractiveAdManager.setGdprConsent(true)
        InneractiveAdManager.setGdprConsentString(consentString)
    }

    override fun rejectGdpr(context: Context, consentString: String, extra: String?) {
        InneractiveAdManager.setGdprConsent(false)
        InneractiveAdManager.setGdprConsentString(consentString)
    }

    override fun setLogLevel(logLevel: DaroLogLevel) {
        // OFF is skipped rather than mapped, so turning logging off leaves in place whatever level
        // the SDK was last given.
        if (logLevel != DaroLogLevel.OFF) {
            InneractiveAdManager.setLogLevel(logLevel.toOsLogLevel())
        }
    }

    override fun toString(): String {
        return "DtExchangeManager"
    }
}
