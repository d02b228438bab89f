/*
 * Immutable wrapper holding a single user-agent string.
 */
package com.cynetia.rtbcore.provider

data class UserAgentSnapshot(
    val ua: String,
)
