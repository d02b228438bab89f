/*
 * Holds the outcome of PrivacyGate: the advertising id to send, plus the dnt and lmt flags.
 */
package com.cynetia.rtbcore.privacy

internal data class PrivacyDecision(
    val includeIfa: Boolean,
    val ifa: String?,
    val dnt: Int,
    val lmt: Int
)
