/*
 * Requires app key, SDK name, version and impressions; build number, deviceId and idfv default to
 * null.
 */
package com.cynetia.rtbcore.serialize

data class DaroTransportOverlay(
    val appKey: String,
    val appBuildNumber: String? = null,
    val sdkName: String,
    val sdkVersion: String,
    val deviceId: String? = null,
    val idfv: String? = null,
    val impressions: List<DaroTransportImpOverlay>,
)
