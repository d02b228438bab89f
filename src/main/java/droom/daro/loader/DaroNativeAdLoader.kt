package droom.daro.loader

import android.content.Context
import droom.daro.DaroCoreSDK
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroNativeAdChoicePlacement
import droom.daro.mediation.sdk.loader.MediationAdLoader

/**
 * Loads native ads for one ad unit through the mediation its configuration routes to. The
 * AdChoices mark goes where [adChoicePlacement] says; the view and popup loaders that wrap this
 * one retry on their own, so a failed attempt is not retried here.
 */
class DaroNativeAdLoader(
    context: Context,
    val adUnit: DaroNativeAdUnit,
    sendEventLog: Boolean = true,
    private val adChoicePlacement: DaroNativeAdChoicePlacement = DaroNativeAdChoicePlacement.BOTTOM_RIGHT,
) : DaroDefaultAdLoader<DaroNativeAdUnit, DaroNativeAd, DaroAdLoadListener<in DaroNativeAd>>(context, adUnit, sendEventLog) {

    override fun getRetryThreshold(): Int = 0

    override fun buildInternalSingleLoader(context: Context, adUnit: DaroNativeAdUnit): MediationAdLoader? {
        val route = requestRoute() ?: return null
        return try {
            DaroCoreSDK.getAdapter(route.mediation).buildInternalNativeSingleLoader(
                context, adUnit, route.mediationAdUnitId, adChoicePlacement, route.adUnitSeqId
            )
        } catch (e: Exception) {
            null
        }?.also { markRouted(route.mediation) }
    }
}
