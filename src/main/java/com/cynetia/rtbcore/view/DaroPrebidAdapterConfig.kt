/*
 * Adapter settings: an optional partner name and an OMID flag, off by default.
 */
package com.cynetia.rtbcore.view

data class DaroPrebidAdapterConfig(
    val partnerName: String? = null,
    val enableOmid: Boolean = false,
)
