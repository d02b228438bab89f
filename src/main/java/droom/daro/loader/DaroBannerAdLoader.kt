/*
 * Loads banner view ads through the default mediation loader, allowing up to ten retries, so one
 * load makes at most eleven attempts.
 */
package droom.daro.loader

import android.content.Context
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroViewAd

class DaroBannerAdLoader(
    context: Context,
    val adUnit: DaroBannerAdUnit
): DaroDefaultAdLoader<DaroBannerAdUnit, DaroViewAd, DaroAdLoadListener<in DaroViewAd>>(context, adUnit) {
    private val maxRetryCount = 10

    override fun getRetryThreshold(): Int = maxRetryCount
}
