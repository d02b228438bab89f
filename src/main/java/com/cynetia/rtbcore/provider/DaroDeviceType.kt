package com.cynetia.rtbcore.provider

/**
 * The kind of device a bid request comes from, with its OpenRTB 2.6 device type value.
 */
enum class DaroDeviceType(val ortbValue: Int) {
    PHONE(4),
    TABLET(5),
}
