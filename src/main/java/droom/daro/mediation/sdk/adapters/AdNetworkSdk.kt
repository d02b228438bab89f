package droom.daro.mediation.sdk.adapters

import android.app.Application
import android.content.Context
import droom.daro.SDKConfig
import droom.daro.core.consent.CcpaStatus
import droom.daro.core.consent.CoppaStatus
import droom.daro.core.consent.GdprStatus
import droom.daro.core.network.DaroAdNetwork

/**
 * One ad network an adapter starts: its SDK is initialized once, and consent changes are passed
 * on to it. Networks that take no part in a consent kind keep the empty default.
 */
interface AdNetworkSdk {
    val network: DaroAdNetwork

    val name: String

    /** Starts the network's SDK; networks that need no start report success. */
    suspend fun initialize(application: Application, config: SDKConfig): InitResult = InitSuccess.INSTANCE

    fun onGdprConsent(context: Context, status: GdprStatus, consentString: String) {}

    fun onCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {}

    fun onCoppaConsent(context: Context, status: CoppaStatus) {}
}
