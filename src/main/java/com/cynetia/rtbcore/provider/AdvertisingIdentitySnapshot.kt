/*
 * Advertising identity state consumed by PrivacyGate, where ifa may be null.
 */
package com.cynetia.rtbcore.provider

data class AdvertisingIdentitySnapshot(
    val ifa: String? = null,
    val limitedAdTracking: Boolean,
    val available: Boolean
)
