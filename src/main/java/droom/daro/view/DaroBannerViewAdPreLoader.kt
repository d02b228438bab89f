/*
 * Preloads a banner ad unit: constructing it starts a load through the shared view-ad preloader.
 */
package droom.daro.view

import android.content.Context
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.model.DaroViewAd

class DaroBannerViewAdPreLoader(
    context: Context,
    val adUnit: DaroBannerAdUnit,
) : DaroViewAdPreLoader<DaroBannerAdUnit, DaroViewAd>(context, adUnit) {
    override fun getRetryThreshold(): Int = 10
}
