/*
 * Device and OS description, where hardware version, device id and idfv are optional and the other
 * fields are required.
 */
package com.cynetia.rtbcore.provider

data class DeviceInfoSnapshot(
    val os: String,
    val osv: String,
    val make: String,
    val model: String,
    val hwv: String? = null,
    val deviceType: DaroDeviceType,
    val language: String,
    val deviceId: String? = null,
    val idfv: String? = null
)
