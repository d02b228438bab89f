/*
 * Adapts DaroSdk to the AdNetwork interface. initialize reads an app key from manifest meta-data
 * and starts the SDK with it. The consent setters turn GDPR, CCPA and COPPA states into DaroSdk
 * calls, and GDPR or CCPA states that carry no decision make no call.
 */
package droom.daro.mediation.sdk.bidding

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import droom.daro.SDKConfig
import droom.daro.ad.DaroConsentStatus
import droom.daro.ad.DaroCoppaStatus
import droom.daro.ad.DaroSdk
import droom.daro.core.consent.CcpaStatus
import droom.daro.core.consent.CoppaStatus
import droom.daro.core.consent.GdprStatus
import droom.daro.core.network.DaroAdNetwork

object DaroBidAdapter : AdNetwork {
    private const val TAG = "DaroBidManager"
    override val name = TAG
    override val adNetwork = DaroAdNetwork.DARO_BID

    /**
     * Matches only a whole four-character string with 1 first and Y third, such as "1YYN" or
     * "1-Y-". It is uppercase only, so input is normalized before matching.
     */
    private val consentPattern = Regex("1[YN-]Y[YN-]")

    override suspend fun initialize(application: Application, config: SDKConfig): InitializeStatus {
        val ai = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // A missing meta-data bundle or a missing key both become an empty string, which the blank
        // check treats as not configured.
        val appKey = ai.metaData?.getString("DARO_APP_KEY").orEmpty()

        return if (appKey.isBlank()) {
            InitFailure("DARO_APP_KEY not configured")
        } else {
            DaroSdk.init(appKey)
            InitSuccess
        }
    }

    override fun setGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        val consentStatus = when (status) {
            GdprStatus.NOT_APPLICABLE,
            GdprStatus.UNKNOWN -> null
            GdprStatus.OPT_IN -> DaroConsentStatus.AGREE
            GdprStatus.OPT_OUT -> DaroConsentStatus.DISAGREE
        } ?: return
        DaroSdk.setGdpr(consentStatus, consentString)
    }

    override fun setCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        val normalized = when (status) {
            CcpaStatus.NOT_APPLICABLE -> null
            // The string is trimmed and uppercased, so " 1nyn " becomes "1NYN" and is kept.
            // Anything that still fails consentPattern is replaced by "1YYN".
            CcpaStatus.OPT_OUT -> consentString.trim().uppercase().takeIf(consentPattern::matches) ?: "1YYN"
            CcpaStatus.OPT_IN -> consentString
        } ?: return
        DaroSdk.setCcpa(normalized)
    }

    override fun setCoppaStatus(context: Context, status: CoppaStatus) {
        DaroSdk.setCoppa(
            when (status) {
                CoppaStatus.CHILD -> DaroCoppaStatus.CHILD
                CoppaStatus.NOT_CHILD -> DaroCoppaStatus.NOT_CHILD
            },
        )
    }
}
