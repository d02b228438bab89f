/*
 * Holds the GDPR, TCF, US Privacy and COPPA signals, where null means no value was set; when
 * signals are merged, an unset coppa becomes false.
 */
package droom.daro.ad

data class DaroPrivacySignals(
    val gdprApplies: Boolean? = null,
    val tcfConsent: String? = null,
    val usPrivacy: String? = null,
    val coppa: Boolean? = null,
)
