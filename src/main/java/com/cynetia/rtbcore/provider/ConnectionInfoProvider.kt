package com.cynetia.rtbcore.provider

/**
 * Supplies the ConnectionInfoSnapshot that a bid request is built from.
 */
interface ConnectionInfoProvider {
    fun snapshot(): ConnectionInfoSnapshot
}
