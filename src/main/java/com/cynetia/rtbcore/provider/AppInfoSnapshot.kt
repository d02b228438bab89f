/*
 * App identity, with bundle and version required and name and build number optional.
 */
package com.cynetia.rtbcore.provider

data class AppInfoSnapshot(
    val name: String? = null,
    val bundle: String,
    val version: String,
    val buildNumber: String? = null
)
