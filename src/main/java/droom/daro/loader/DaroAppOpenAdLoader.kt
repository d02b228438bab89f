/*
 * Loads app-open ads through the default mediation loader; a retry threshold of zero delivers the
 * first failure without retrying.
 */
package droom.daro.loader

import android.content.Context
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.listener.DaroAppOpenAdLoaderListener
import droom.daro.core.model.DaroAppOpenAd

class DaroAppOpenAdLoader(
    context: Context,
    val adUnit: DaroAppOpenAdUnit
): DaroDefaultAdLoader<DaroAppOpenAdUnit, DaroAppOpenAd, DaroAppOpenAdLoaderListener>(
    context,
    adUnit
) {
    override fun getRetryThreshold(): Int = 0
}
