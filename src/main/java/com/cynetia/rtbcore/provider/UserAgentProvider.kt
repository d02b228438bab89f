package com.cynetia.rtbcore.provider

/**
 * Supplies the UserAgentSnapshot that a bid request is built from.
 */
interface UserAgentProvider {
    fun snapshot(): UserAgentSnapshot
}
