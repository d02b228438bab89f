package com.cynetia.rtbcore.provider

/**
 * Supplies the DeviceInfoSnapshot that a bid request is built from.
 */
interface DeviceInfoProvider {
    fun snapshot(): DeviceInfoSnapshot
}
