package com.tnkfactory.ad

/** The offerwall's global configuration. */
object TnkAdConfig {
    @JvmStatic
    fun getOfferwallTheme(): TnkOfferwallTheme = TnkOfferwallTheme.UNSPECIFIED
}
