/*
 * Preloads a native ad unit: constructing it starts a load through the shared view-ad preloader.
 */
package droom.daro.view

import android.content.Context
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.model.DaroNativeAd

class DaroNativeViewAdPreLoader(
    context: Context,
    val adUnit: DaroNativeAdUnit,
) : DaroViewAdPreLoader<DaroNativeAdUnit, DaroNativeAd>(context, adUnit) {
    override fun getRetryThreshold(): Int = 10
}
