package com.cynetia.rtbcore.provider

/**
 * Supplies the PrivacySnapshot that a bid request is built from.
 */
interface PrivacyProvider {
    fun snapshot(): PrivacySnapshot
}
