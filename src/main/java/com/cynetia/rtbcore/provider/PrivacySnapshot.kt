package com.cynetia.rtbcore.provider

/**
 * Consent and targeting signals for a request.
 */
public data class PrivacySnapshot(
    val allowsAdvertisingId: Boolean,
    val allowsLocation: Boolean,
    val coppa: Boolean? = null,
    val gdprApplies: Boolean? = null,
    val usPrivacy: String? = null,
    val gpp: String? = null,
    val gppSid: List<Int>? = null,
    val tcfConsent: String? = null,
    val geo: GeoSnapshot? = null,
    val doNotTrack: Boolean = false,
)
