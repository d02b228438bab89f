/*
 * Fills privacy and device macros in VAST wrapper markup with URL-encoded values. Each macro is
 * matched in its bracketed form and in every percent-encoded form. Markup with no known macro is
 * returned unchanged.
 */
package droom.daro.ad.interstitial

import java.net.URLEncoder

internal object DaroVastWrapperMacroResolver {
    private val defaultMacroNames = listOf(
        "DEVICE_ADVERTISING_ID",
        "IFA",
        "IDFA",
        "ADVERTISING_ID",
        "ID_TYPE",
        "LIMIT_AD_TRACKING",
        "GDPR",
        "GDPR_CONSENT",
        "US_PRIVACY",
        "COPPA",
        "DESCRIPTION_URL",
    )

    // The bracketed macro and its percent-encoded forms with every hex letter case.
    private fun buildMacroVariants(name: String): List<String> {
        // The closing bracket is part of each token, so [GDPR] never matches inside
        // [GDPR_CONSENT].
        return listOf("[$name]", "%5B$name%5D", "%5B$name%5d", "%5b$name%5D", "%5b$name%5d")
    }

    fun containsKnownMacro(markup: String): Boolean {
        return defaultMacroNames.any { name ->
            buildMacroVariants(name).any { token -> markup.contains(token) }
        }
    }

    fun resolve(markup: String, values: DaroVastWrapperMacroValues): String {
        if (!containsKnownMacro(markup)) {
            return markup
        }
        // Missing values become empty strings, the four advertising-id macros share one value, and
        // LIMIT_AD_TRACKING becomes 1 or 0.
        val resolvedValues = mapOf(
            "DEVICE_ADVERTISING_ID" to values.advertisingId.orEmpty(),
            "IFA" to values.advertisingId.orEmpty(),
            "IDFA" to values.advertisingId.orEmpty(),
            "ADVERTISING_ID" to values.advertisingId.orEmpty(),
            "ID_TYPE" to values.idType,
            "LIMIT_AD_TRACKING" to if (values.limitAdTracking) "1" else "0",
            "GDPR" to values.gdpr.orEmpty(),
            "GDPR_CONSENT" to values.gdprConsent.orEmpty(),
            "US_PRIVACY" to values.usPrivacy.orEmpty(),
            "COPPA" to values.coppa.orEmpty(),
            "DESCRIPTION_URL" to values.descriptionUrl.orEmpty(),
        )
        var resolved = markup
        defaultMacroNames.forEach { name ->
            val encodedValue = URLEncoder.encode(resolvedValues[name].orEmpty(), "UTF-8")
            buildMacroVariants(name).forEach { token ->
                resolved = resolved.replace(token, encodedValue)
            }
        }
        return resolved
    }
}
