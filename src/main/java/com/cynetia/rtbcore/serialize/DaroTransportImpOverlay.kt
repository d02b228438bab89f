/*
 * Carries the ad unit id for one impression in the transport overlay.
 */
package com.cynetia.rtbcore.serialize

data class DaroTransportImpOverlay(
    val adUnitId: String,
)
