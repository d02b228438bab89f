package com.cynetia.rtbcore.provider

/**
 * Supplies the AppInfoSnapshot that a bid request is built from.
 */
interface AppInfoProvider {
    fun snapshot(): AppInfoSnapshot
}
