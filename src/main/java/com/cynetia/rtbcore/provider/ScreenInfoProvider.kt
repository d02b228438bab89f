package com.cynetia.rtbcore.provider

/**
 * Supplies the ScreenInfoSnapshot that a bid request is built from.
 */
interface ScreenInfoProvider {
    fun snapshot(): ScreenInfoSnapshot
}
