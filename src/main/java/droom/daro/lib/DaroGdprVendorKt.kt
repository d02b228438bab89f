/*
 * Maps each GDPR vendor to the SDK manager that receives its consent calls; the fixed JVM class
 * name keeps the class stable for Java callers.
 */
@file:JvmName("DaroGdprVendorKt")

package droom.daro.lib

import droom.daro.lib.networks.AdMobManager
import droom.daro.lib.networks.AmazonManager
import droom.daro.lib.networks.AppLovinManager
import droom.daro.lib.networks.InMobiManager
import droom.daro.lib.networks.IronSourceManager
import droom.daro.lib.networks.LiftOffManager
import droom.daro.lib.networks.MintegralManager
import droom.daro.lib.networks.SdkManager

/**
 * The `when` covers the sealed interface exhaustively, so a newly added vendor will not compile
 * until it is mapped here.
 */
internal val DaroGdprVendor.SDKManager: SdkManager
    get() = when (this) {
        DaroGdprVendor.AdMob -> AdMobManager
        DaroGdprVendor.AppLovin -> AppLovinManager
        DaroGdprVendor.InMobi -> InMobiManager
        DaroGdprVendor.LiftOff -> LiftOffManager
        DaroGdprVendor.Mintegral -> MintegralManager
        DaroGdprVendor.IronSource -> IronSourceManager
        DaroGdprVendor.Amazon -> AmazonManager
    }
