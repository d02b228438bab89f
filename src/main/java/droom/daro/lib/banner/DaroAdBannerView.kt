/*
 * Shows a Google Mobile Ads banner inside a DaroAdView for a DaroAdBannerUnit. The view builds a
 * private loader per ad unit and takes its refresh interval from the unit's refreshSeconds. The
 * loader owns a single AdView set up with the unit's id and size. Each load installs a fresh
 * AdListener that forwards clicks, impressions, successes and failures to both the AdLoader
 * listener and the DaroAdViewListener.
 */
package droom.daro.lib.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import droom.daro.core.view.AdLoader
import droom.daro.lib.adunit.DaroAdBannerUnit
import droom.daro.lib.loader.DaroAdView
import droom.daro.lib.loader.InternalDaroLogger
import droom.daro.lib.model.toDaroError
import droom.daro.lib.networks.AmazonManager
import droom.daro.lib.networks.AppLovinManager
import droom.daro.lib.networks.PubMaticManager
import droom.daro.lib.networks.addConfig
import zp.AdLogger

class DaroAdBannerView : DaroAdView<DaroAdBannerUnit> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun buildAdLoader(
        adUnit: DaroAdBannerUnit,
        listener: AdLoader.Listener,
        daroAdViewListener: DaroAdViewListener
    ): AdLoader {
        // Each call builds a new loader, so each loader owns its own AdView.
        return DaroBannerAdViewLoader(context, adUnit, listener, daroAdViewListener)
    }

    override fun getRefreshSeconds(
        adUnit: DaroAdBannerUnit,
    ): Int {
        return adUnit.refreshSeconds
    }

    private class DaroBannerAdViewLoader(
        private val context: Context,
        private val adUnit: DaroAdBannerUnit,
        adListener: AdLoader.Listener,
        val daroAdViewListener: DaroAdView.DaroAdViewListener,
    ) : AdLoader(adListener) {
        override val adLogger: AdLogger
            get() = InternalDaroLogger

        override fun getAdUnitName(): String {
            return adUnit.placementName
        }

        /**
         * Fixed at 10 for every banner unit, whatever the adUnit holds.
         */
        override fun getRetryThreshold(): Int {
            return 10
        }

        /**
         * Created once per loader and reused by every loadAdOnce, so the unit id and size set here
         * stay fixed for the loader's life.
         */
        val adView = AdView(context).apply {
            this.adUnitId = adUnit.unitId
            this.setAdSize(adUnit.bannerSize.toAdSize())
        }

        private fun createAdRequest(): AdRequest {
            // Mediation configs are chained in the order Amazon, PubMatic, AppLovin before the
            // request is built.
            return AdRequest.Builder().addConfig(context, AmazonManager, adUnit)
                .addConfig(context, PubMaticManager, adUnit)
                .addConfig(context, AppLovinManager, adUnit)
                .build()
        }

        override fun loadAdOnce(
            context: Context,
            onSuccess: (View) -> Unit,
            onFailure: (String) -> Unit,
            adListener: Listener
        ) {
            // Replaces any earlier listener, so only the callbacks from the latest loadAdOnce call
            // receive events.
            adView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    adListener.onClick()
                    daroAdViewListener.onAdClicked()
                }

                override fun onAdFailedToLoad(err: LoadAdError) {
                    // The loader gets only the error message, while the Daro listener gets the
                    // full error converted by toDaroError.
                    onFailure(err.message)
                    daroAdViewListener.onAdFailedToLoad(err.toDaroError())
                }

                override fun onAdImpression() {
                    adListener.onImpression()
                    daroAdViewListener.onAdImpression()
                }

                override fun onAdLoaded() {
                    // Passes the shared adView itself, not a copy, to the loader before the Daro
                    // listener hears of the load.
                    onSuccess(adView)
                    daroAdViewListener.onAdLoaded()
                }
            }
            adView.loadAd(createAdRequest())
        }

        override fun onResume() {
            adView.resume()
        }

        override fun onPause() {
            adView.pause()
        }
    }
}
