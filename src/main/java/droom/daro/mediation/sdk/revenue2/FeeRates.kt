package droom.daro.mediation.sdk.revenue2

import droom.daro.DaroCoreSDK
import droom.daro.core.adunit.DaroAdUnit

/** The platform's fee on ad revenue; one rate, from the configuration, for every ad unit. */
object FeeRates {
    fun rateFor(adUnit: DaroAdUnit): Float = DaroCoreSDK.mediationConfigLoader.feeRate
}
