package com.cynetia.rtbcore.provider

/**
 * Supplies the AdvertisingIdentitySnapshot that a bid request is built from.
 */
interface AdvertisingIdentityProvider {
    fun snapshot(): AdvertisingIdentitySnapshot
}
