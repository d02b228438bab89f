/*
 * Defines the hooks a network manager provides for startup and privacy consent. init succeeds by
 * default. The GDPR and CCPA setters both route into applyConsent, the only abstract member, which
 * receives the status as a bare Enum so one implementation can branch on its type. COPPA is
 * ignored unless a manager overrides it.
 */
package droom.daro.core.network

import android.content.Context
import droom.daro.SDKConfig
import droom.daro.core.consent.CcpaStatus
import droom.daro.core.consent.CoppaStatus
import droom.daro.core.consent.GdprStatus
import droom.daro.mediation.sdk.adapters.InitResult
import droom.daro.mediation.sdk.adapters.InitSuccess

internal interface SdkManager {
    suspend fun init(context: Context, config: SDKConfig): InitResult {
        return InitSuccess.INSTANCE
    }

    fun setGdpr(context: Context, status: GdprStatus, consentString: String) {
        applyConsent(context, status, consentString)
    }

    fun setCcpa(context: Context, status: CcpaStatus, consentString: String) {
        applyConsent(context, status, consentString)
    }

    fun setCoppa(context: Context, status: CoppaStatus) {}

    fun applyConsent(context: Context, status: Enum<*>, consentString: String)
}
