/*
 * Holds optional location fields, each defaulting to null so any subset can be given;
 * PrivacySnapshot carries it as its nullable geo value.
 */
package com.cynetia.rtbcore.provider

/**
 * As a data class, equals and copy() act on all nine fields.
 */
public data class GeoSnapshot(
    val lat: Double? = null,
    val lon: Double? = null,
    val accuracy: Int? = null,
    val type: Int? = null,
    val country: String? = null,
    val region: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val utcoffset: Int? = null,
)
