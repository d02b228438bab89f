package com.cynetia.rtbcore.provider

/**
 * Supplies the RequestExtrasSnapshot that a bid request is built from.
 */
interface RequestExtrasProvider {
    fun snapshot(): RequestExtrasSnapshot
}
