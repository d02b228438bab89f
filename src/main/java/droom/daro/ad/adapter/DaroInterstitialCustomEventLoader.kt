/*
 * Loads and shows a DARO interstitial for Google Mobile Ads mediation. loadAd reads the ad unit id
 * and mute flag from the mediation configuration and builds a fullscreen loader through an
 * injectable factory that defaults to DaroAdapterInterstitialAdLoader. The shared listener sets
 * loadSucceeded and keeps the MediationInterstitialAdCallback returned by onSuccess; after that,
 * fetch failures are reported as show failures rather than load failures. showAd delegates only
 * after a successful load, and the opened event reaches the callback at most once, whether it
 * comes from onAdOpened or onAdImpression.
 */
package droom.daro.ad.adapter

import android.content.Context

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration

import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError

class DaroInterstitialCustomEventLoader(
    private val mediationInterstitialAdConfiguration: MediationInterstitialAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
    private val fullscreenAdLoaderFactory: (Context, String, DaroAdListener, Boolean) -> DaroAdapterFullscreenAdLoader =
        { context, adUnitId, adListener, initialMuted ->
            DaroAdapterInterstitialAdLoader(context, adUnitId, adListener, initialMuted)
        },
) : DaroCustomEventLoadTask, MediationInterstitialAd {
    // Null until loadAd builds it through the factory.
    private var fullscreenAdLoader: DaroAdapterFullscreenAdLoader? = null
    private var interstitialAdCallback: MediationInterstitialAdCallback? = null
    // Decides whether a later fetch failure is reported as a load failure or as a show failure.
    private var loadSucceeded = false
    // Keeps onAdOpened to a single call even when both the opened and the impression events fire.
    private var openedReported = false

    private val adListener = object : DaroAdListener {
        override fun onAdClick() {
            DaroRtbAdapterLog.debug("$TAG: interstitial ad clicked")
            interstitialAdCallback?.onAdLeftApplication()
            interstitialAdCallback?.reportAdClicked()
        }

        override fun onAdClosed() {
            DaroRtbAdapterLog.debug("$TAG: interstitial ad closed")
            interstitialAdCallback?.onAdClosed()
        }

        override fun onAdFetchFailed(code: DaroAdError) {
            DaroRtbAdapterLog.error("$TAG: interstitial ad fetch failed. code=$code")
            // Once onSuccess has settled the mediation load, the error goes to the stored callback
            // as a show failure; before that it fails the load itself.
            if (loadSucceeded) {
                interstitialAdCallback?.onAdFailedToShow(code.toAdError())
            } else {
                mediationAdLoadCallback.onFailure(code.toAdError())
            }
        }

        override fun onAdFetchSucceeded() {
            DaroRtbAdapterLog.debug("$TAG: interstitial ad fetch succeeded")
            loadSucceeded = true
            interstitialAdCallback = mediationAdLoadCallback.onSuccess(this@DaroInterstitialCustomEventLoader)
        }

        override fun onAdImpression() {
            DaroRtbAdapterLog.debug("$TAG: interstitial ad impression recorded")
            // An impression means the ad is on screen, so opened is reported first if onAdOpened
            // has not fired yet.
            reportOpenedIfNeeded()
            interstitialAdCallback?.reportAdImpression()
        }

        override fun onAdOpened() {
            DaroRtbAdapterLog.debug("$TAG: interstitial ad opened")
            reportOpenedIfNeeded()
        }
    }

    private fun reportOpenedIfNeeded() {
        // Example: onAdOpened followed by onAdImpression gives one onAdOpened call, because the
        // second pass returns here.
        if (openedReported) return
        openedReported = true
        interstitialAdCallback?.onAdOpened()
    }

    override fun loadAd() {
        DaroRtbAdapterLog.debug("$TAG: begin loading interstitial ad")
        val serverAdUnitId = mediationInterstitialAdConfiguration.serverParameters
            .getString("parameter")
            .orEmpty()
        DaroRtbAdapterLog.debug("$TAG: server adUnitId=${DaroRtbAdapterLog.mask(serverAdUnitId)}")

        // The mute flag is read from the mediation extras and handed to the loader factory below.
        val initialMuted = DaroMediationSoundExtras.initialMuted(mediationInterstitialAdConfiguration.mediationExtras)
        DaroRtbAdapterLog.debug("$TAG: initialMuted=$initialMuted")

        fullscreenAdLoader = fullscreenAdLoaderFactory.invoke(
            mediationInterstitialAdConfiguration.context,
            serverAdUnitId,
            adListener,
            initialMuted
        )
        fullscreenAdLoader?.loadAd()
    }

    override fun showAd(context: Context) {
        DaroRtbAdapterLog.debug("$TAG: show interstitial ad")
        // show returns Unit, so the Elvis branch runs only when no loader exists or loadSucceeded
        // is false; it reports an INTERNAL_ERROR show failure through the stored callback.
        fullscreenAdLoader?.takeIf { loadSucceeded }?.show(context) ?: interstitialAdCallback?.onAdFailedToShow(
            DaroAdError.INTERNAL_ERROR.toAdError("Daro interstitial is not ready to show")
        )
    }

    companion object {
        private const val TAG = "DaroInterstitialCustomEventLoader"
    }
}
