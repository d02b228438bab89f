/*
 * Extension that lets an AdRequest.Builder chain pass itself to a manager's addConfig and returns
 * that call's result.
 */
@file:JvmName("SdkManagerKt")

package droom.daro.lib.networks

import android.content.Context
import com.google.android.gms.ads.AdRequest
import droom.daro.lib.adunit.DaroAdUnit

fun AdRequest.Builder.addConfig(
    context: Context,
    mediationNetworkAdSdkHelper: MediationNetworkSdkManager,
    adUnit: DaroAdUnit,
) = mediationNetworkAdSdkHelper.addConfig(context, this, adUnit)
