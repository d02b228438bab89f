/*
 * Network connection type, with optional carrier name and mccmnc code.
 */
package com.cynetia.rtbcore.provider

data class ConnectionInfoSnapshot(
    val connectionType: Int,
    val carrier: String? = null,
    val mccmnc: String? = null
)
