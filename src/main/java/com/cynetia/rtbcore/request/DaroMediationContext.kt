/*
 * Optional mediation details; every field defaults to null, so any subset may be given.
 */
package com.cynetia.rtbcore.request

data class DaroMediationContext(
    val platform: String? = null,
    val adapterVersion: String? = null,
    val networkName: String? = null,
)
