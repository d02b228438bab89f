/*
 * Wraps a native ad loader so it can run as a generic custom-event load task.
 */
package droom.daro.ad.adapter

import droom.daro.ad.nativead.DaroNativeAdLoader

internal class DaroNativeAdLoaderTask(
    private val loader: DaroNativeAdLoader
) : DaroCustomEventLoadTask {

    override fun loadAd() {
        loader.loadAd()
    }
}
