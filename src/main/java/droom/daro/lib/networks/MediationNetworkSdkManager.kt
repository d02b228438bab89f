package droom.daro.lib.networks

import android.content.Context

import com.google.android.gms.ads.AdRequest

import droom.daro.lib.adunit.DaroAdUnit

/**
 * Sealed, so every network manager must live in this module and package.
 */
sealed interface MediationNetworkSdkManager : SdkManager {
    /**
     * Lets a network adjust the ad request builder; returns it unchanged by default.
     */
    fun addConfig(context: Context, builder: AdRequest.Builder, adUnit: DaroAdUnit): AdRequest.Builder {
        // Returns the same builder, so callers can chain it.
        return builder
    }
}
