/*
 * Loads a native ad for mediation and hands a mapped result back to the mediation callback. loadAd
 * reads the ad unit ID from the server parameters, builds a loader through the injectable factory
 * with a listener, and starts it. When the loader delivers an ad, it is wrapped in a mapper whose
 * images are preloaded on the image executor before success is posted to the main thread. The
 * callback returned by onSuccess is stored, and the listener forwards impression, click and close
 * events through it.
 */
package droom.daro.ad.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import droom.daro.ad.adapter.nativead.DaroNativeAdMapper
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.nativead.DaroNativeAd
import droom.daro.ad.nativead.DaroNativeAdLoader
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal class DaroNativeCustomEventLoader(
    private val mediationNativeAdConfiguration: MediationNativeAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>,
    private val nativeAdLoaderFactory: (Context, String, DaroAdListener, (DaroNativeAd) -> Unit) -> DaroCustomEventLoadTask =
        { context, adUnitId, adListener, onAdLoaded ->
            DaroNativeAdLoader.Builder(context, adUnitId)
                .withVideoRendering()
                .withAdListener(adListener)
                .forNativeAd(onAdLoaded)
                .build()
                .let(::DaroNativeAdLoaderTask)
        },
    private val imageExecutor: Executor = IMAGE_EXECUTOR
) {

    // Set only when load success is reported on the main thread; listener events that arrive
    // earlier find null and are not forwarded.
    private var nativeAdCallback: MediationNativeAdCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    // Computed on each access; a missing "parameter" entry becomes an empty string, which loadAd
    // rejects before building a loader.
    private val adUnitId: String
        get() = mediationNativeAdConfiguration
            .serverParameters
            .getString("parameter")
            ?: ""

    fun loadAd() {
        DaroRtbAdapterLog.debug("$TAG: begin loading native ad")
        if (adUnitId.isEmpty()) {
            DaroRtbAdapterLog.error("$TAG: server adUnitId is empty")
            // The error code is the ordinal of UNKNOWN, so it shifts if that enum's order changes.
            mediationAdLoadCallback.onFailure(AdError(DaroAdError.UNKNOWN.ordinal, "Ad unit ID is empty", "so.daro"))
            return
        }
        DaroRtbAdapterLog.debug("$TAG: server adUnitId=${DaroRtbAdapterLog.mask(adUnitId)}")

        val adListener = object : DaroAdListener {
            override fun onAdFetchSucceeded() {
                DaroRtbAdapterLog.debug("$TAG: native ad fetch succeeded")
            }

            override fun onAdFetchFailed(code: DaroAdError) {
                DaroRtbAdapterLog.error("$TAG: native ad fetch failed. code=$code")
                // A fetch failure ends the load through the load callback, not the stored ad
                // callback.
                mediationAdLoadCallback.onFailure(code.toAdError())
            }

            override fun onAdImpression() {
                DaroRtbAdapterLog.debug("$TAG: native ad impression recorded")
                nativeAdCallback?.reportAdImpression()
            }

            override fun onAdOpened() {
                super.onAdOpened()
            }

            // A click opens the ad and leaves the app, so all three events are reported.
            override fun onAdClick() {
                DaroRtbAdapterLog.debug("$TAG: native ad clicked")
                nativeAdCallback?.onAdOpened()
                nativeAdCallback?.onAdLeftApplication()
                nativeAdCallback?.reportAdClicked()
            }

            override fun onAdClosed() {
                DaroRtbAdapterLog.debug("$TAG: native ad closed")
                nativeAdCallback?.onAdClosed()
            }
        }

        // The factory returns a task without starting it; the trailing lambda is the onAdLoaded
        // handler it calls with the fetched ad.
        val ad = nativeAdLoaderFactory(
            mediationNativeAdConfiguration.context,
            adUnitId,
            adListener
        ) { ad ->
            val mapper = DaroNativeAdMapper(
                mediationNativeAdConfiguration.context,
                ad
            )
            // Images are preloaded in the background; success is reported on the main thread.
            imageExecutor.execute {
                // Runs off the main thread, so mapping work here must not touch views.
                mapper.preloadImages()
                mainHandler.post {
                    DaroRtbAdapterLog.debug("$TAG: native mapper created; reporting load success")
                    // Storing the returned callback is what lets the listener report impressions,
                    // clicks and closes afterward.
                    nativeAdCallback = mediationAdLoadCallback.onSuccess(mapper)
                }
            }
        }
        ad.loadAd()
    }

    companion object {
        private const val TAG = "DaroNativeCustomEventLoader"
        /**
         * One single-thread executor is shared by every instance, so preloads run one at a time;
         * daemon threads do not keep the process alive.
         */
        private val IMAGE_EXECUTOR: Executor = Executors.newSingleThreadExecutor { task ->
            Thread(task, "daro-native-image").apply {
                isDaemon = true
            }
        }
    }
}
