/*
 * Loads one Daro native ad for a MAX adapter and reports the outcome to a
 * MaxNativeAdAdapterListener. loadState decides which result counts. Load failures, whether from
 * the checks here or from the fetch, are forwarded only when acceptFailure returns true. A
 * delivered ad is forwarded only when acceptSuccess returns true and is otherwise released at
 * once. Impression and click events pass only while isActiveLoaded holds and a wrapped ad is
 * stored. destroy calls loadState.destroy before releasing the stored wrapper.
 */
package droom.daro.ad.max

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import droom.daro.ad.adapter.DaroSdkAdapterBridge
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.nativead.DaroNativeAdLoader
import droom.daro.ad.nativead.internal.DaroNativeAdAdapterBridge

class DaroMaxNativeAdLoader(
    private val activity: Activity,
    private val adUnitId: String,
    private val listener: MaxNativeAdAdapterListener,
) : DaroMaxAdapterTask {
    private val loadState = DaroMaxNativeLoadState()
    private var loadedAd: DaroMaxNativeAd? = null
    /**
     * Limits onNativeAdDisplayed to one call per loader even if the Daro SDK reports several
     * impressions.
     */
    private var displayed: Boolean = false

    fun loadAd() {
        // A blank unit id fails before any request is built, and is reported only if loadState
        // accepts the failure.
        if (adUnitId.isBlank()) {
            if (loadState.acceptFailure()) {
                listener.onNativeAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            }
            return
        }
        // Loading needs an initialised Daro SDK; without it the request is never sent.
        if (!DaroSdkAdapterBridge.isInitialized()) {
            if (loadState.acceptFailure()) {
                listener.onNativeAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            }
            return
        }
        val loader = this
        val adLoader = DaroNativeAdLoader.Builder(activity, adUnitId)
            .withAdListener(object : DaroAdListener {
                // The ad arrives through forNativeAd; a native ad has no close event for MAX.
                override fun onAdFetchSucceeded() = Unit
                override fun onAdClosed() = Unit

                override fun onAdImpression() {
                    // Impressions are ignored unless this load is still active and the wrapper
                    // exists, so events for a released ad reach no listener.
                    if (!loadState.isActiveLoaded() || loadedAd == null) return
                    if (!displayed) {
                        displayed = true
                        listener.onNativeAdDisplayed(Bundle())
                    }
                }

                override fun onAdClick() {
                    if (!loadState.isActiveLoaded() || loadedAd == null) return
                    listener.onNativeAdClicked()
                }

                override fun onAdFetchFailed(code: DaroAdError) {
                    if (!loadState.acceptFailure()) return
                    // toMaxLoadError maps the Daro error code to a MAX adapter error.
                    listener.onNativeAdLoadFailed(code.toMaxLoadError())
                }
            })
            .forNativeAd { daroAd ->
                // The load was already resolved or destroyed; release the late ad.
                if (!loadState.acceptSuccess()) {
                    DaroNativeAdAdapterBridge.destroy(daroAd)
                    return@forNativeAd
                }
                // The wrapper is stored before onNativeAdLoaded, so impression and click callbacks
                // that follow the load find it.
                val ad = DaroMaxNativeAd(loader.activity, daroAd)
                loadedAd = ad
                listener.onNativeAdLoaded(ad, Bundle())
            }
            .build()
        adLoader.loadAd()
    }

    /**
     * loadState is updated first, so an ad delivered after this point goes to the release branch
     * in forNativeAd if acceptSuccess rejects it.
     */
    override fun destroy() {
        loadState.destroy()
        loadedAd?.destroy()
        loadedAd = null
    }
}
