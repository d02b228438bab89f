package com.cynetia.rtbcore.provider

/**
 * Supplies the SdkConfigSnapshot that a bid request is built from.
 */
interface SdkConfigProvider {
    fun snapshot(): SdkConfigSnapshot
}
