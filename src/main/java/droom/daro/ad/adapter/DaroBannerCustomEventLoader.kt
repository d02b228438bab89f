/*
 * Loads a DARO banner for Google Mobile Ads mediation and reports its lifecycle back. loadAd
 * creates the DaroBannerAdView, picks a banner type from the requested AdSize and starts the
 * fetch. A successful fetch calls onSuccess, whose returned MediationBannerAdCallback then
 * receives click, close and impression events. A failed fetch goes to onFailure instead. getView
 * depends on loadAd having created the view first.
 */
package droom.daro.ad.adapter

import android.view.View

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

import droom.daro.ad.banner.DaroBannerAdView
import droom.daro.ad.banner.DaroBannerType
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError

class DaroBannerCustomEventLoader(
    val mediationBannerAdConfiguration: MediationBannerAdConfiguration,
    val mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
) : MediationBannerAd {

    /**
     * Null until loadAd runs.
     */
    private var adView: DaroBannerAdView? = null
    /**
     * Set only when onSuccess returns; events that arrive earlier are dropped by the safe calls.
     */
    private var bannerAdCallback: MediationBannerAdCallback? = null

    private val adListener = object : DaroAdListener {
        // One DARO click is reported as opened, left application and clicked, in that order.
        override fun onAdClick() {
            DaroRtbAdapterLog.debug("$TAG: banner ad clicked")
            bannerAdCallback?.onAdOpened()
            bannerAdCallback?.onAdLeftApplication()
            bannerAdCallback?.reportAdClicked()
        }

        override fun onAdClosed() {
            DaroRtbAdapterLog.debug("$TAG: banner ad closed")
            bannerAdCallback?.onAdClosed()
        }

        override fun onAdFetchFailed(code: DaroAdError) {
            DaroRtbAdapterLog.error("$TAG: banner ad fetch failed. code=$code")
            mediationAdLoadCallback.onFailure(code.toAdError())
        }

        override fun onAdFetchSucceeded() {
            DaroRtbAdapterLog.debug("$TAG: banner ad fetch succeeded")
            bannerAdCallback = mediationAdLoadCallback.onSuccess(this@DaroBannerCustomEventLoader)
        }

        override fun onAdImpression() {
            DaroRtbAdapterLog.debug("$TAG: banner ad impression recorded")
            bannerAdCallback?.reportAdImpression()
        }

        override fun onAdOpened() {
            super.onAdOpened()
        }
    }

    override fun getView(): View {
        return adView!!
    }

    fun loadAd() {
        DaroRtbAdapterLog.debug("$TAG: begin loading banner ad")
        // The ad unit id comes from the server parameter named "parameter"; a missing value
        // becomes an empty string.
        val serverAdUnitId = mediationBannerAdConfiguration.serverParameters.getString("parameter").orEmpty()
        DaroRtbAdapterLog.debug("$TAG: server adUnitId=${DaroRtbAdapterLog.mask(serverAdUnitId)}")

        adView = DaroBannerAdView(mediationBannerAdConfiguration.context)

        // Only MEDIUM_RECTANGLE selects MREC; BANNER and any other size, such as a leaderboard,
        // fall back to BANNER.
        val bannerType = when (mediationBannerAdConfiguration.adSize) {
            AdSize.MEDIUM_RECTANGLE -> DaroBannerType.MREC
            AdSize.BANNER -> DaroBannerType.BANNER
            else -> { DaroBannerType.BANNER }
        }

        // The listener is attached before the load starts so the fetch result reaches it.
        adView!!.setAdListener(adListener)

        adView!!.loadAd(serverAdUnitId, bannerType)
    }

    companion object {
        private const val TAG = "DaroBannerCustomEventLoader"
    }
}
