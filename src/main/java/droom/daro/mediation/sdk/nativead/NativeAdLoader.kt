/*
 * Builds one AdMob AdLoader for each loadAd call on a Daro native unit and wraps the loaded ad in
 * AdMobNativeAd. A successful load goes to the owning DaroDefaultAdLoader through onAdLoadSuccess.
 * A failure goes through onAdLoadFail, with the error mapped by ErrorMapper. The AdListener and
 * the native-ad callback share the local variable loaded, so later impression and click callbacks
 * reach the ad's report, which passes each one to the event-log listener given to loadAd and then
 * to the app's listener.
 */
package droom.daro.mediation.sdk.nativead

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroNativeAdChoicePlacement
import droom.daro.core.model.DaroViewAd
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.sdk.loader.MediationAdLoader
import droom.daro.mediation.sdk.mapping.ErrorMapper
import droom.daro.mediation.sdk.mapping.ResponseAdInfo
import droom.daro.mediation.sdk.request.AdRequestFactory

/**
 * Loads one AdMob native ad for a Daro native unit. Clicks and impressions go to the loader's
 * event log and to the listener the app sets on the ad.
 */
internal class NativeAdLoader(
    context: Context,
    adUnit: DaroNativeAdUnit,
    mediationAdUnitId: String,
    private val adChoicePlacement: DaroNativeAdChoicePlacement,
) : MediationAdLoader(context, adUnit, mediationAdUnitId, null) {

    /**
     * The cast fixes the ad type as DaroNativeAd so onAdLoadSuccess accepts an AdMobNativeAd; the
     * generic arguments are not checked at runtime.
     */
    override fun loadAd(daroDefaultAdLoader: DaroDefaultAdLoader<*, *, *>, daroAdListener: DaroAdListener) {
        @Suppress("UNCHECKED_CAST")
        val loader = daroDefaultAdLoader as DaroDefaultAdLoader<*, DaroNativeAd, *>
        // Stays null until forNativeAd fires, so an impression or click callback that arrives
        // before the ad exists finds null and is dropped.
        var loaded: AdMobNativeAd? = null
        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Only reports the failure; nothing in this loader tries the request again.
                loader.onAdLoadFail(ErrorMapper.toLoadError(loadAdError))
            }

            override fun onAdImpression() {
                // report sends the event to the event log first and then to the app's listener,
                // both with the same ResponseAdInfo.
                loaded?.let { ad -> ad.report { it.onAdImpression(ad.info) } }
            }

            override fun onAdClicked() {
                loaded?.let { ad -> ad.report { it.onAdClicked(ad.info) } }
            }
        }
        // The request uses the AdMob unit id this loader was built with, and the AdChoices corner
        // comes from toAdMob.
        AdLoader.Builder(context, mediationAdUnitId)
            .forNativeAd { nativeAd ->
                val ad = AdMobNativeAd(nativeAd, daroAdListener)
                loaded = ad
                loader.onAdLoadSuccess(ad, ad.info)
            }
            .withAdListener(adListener)
            .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(adChoicePlacement.toAdMob()).build())
            .build()
            .loadAd(AdRequestFactory.create(context, adUnit))
    }

    /**
     * Maps each Daro corner to the AdMob constant of the same corner, so BOTTOM_RIGHT becomes
     * ADCHOICES_BOTTOM_RIGHT; the when has no else branch, so a new enum value will not compile
     * until it is mapped here.
     */
    private fun DaroNativeAdChoicePlacement.toAdMob(): Int = when (this) {
        DaroNativeAdChoicePlacement.TOP_LEFT -> NativeAdOptions.ADCHOICES_TOP_LEFT
        DaroNativeAdChoicePlacement.TOP_RIGHT -> NativeAdOptions.ADCHOICES_TOP_RIGHT
        DaroNativeAdChoicePlacement.BOTTOM_RIGHT -> NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
        DaroNativeAdChoicePlacement.BOTTOM_LEFT -> NativeAdOptions.ADCHOICES_BOTTOM_LEFT
    }
}

/** An AdMob native ad; a binder lays its assets out in the app's layout. */
internal class AdMobNativeAd(
    private val ad: NativeAd,
    private val eventLog: DaroAdListener,
) : DaroNativeAd() {
    /**
     * Built once from the response info, so getAdInfo, the paid-event report and every click or
     * impression share this one object.
     */
    val info = ResponseAdInfo(ad.responseInfo)

    init {
        // Each paid event is forwarded with its micros, currency and precision to ilrd's
        // reportRevenue, only while ilrd is non-null.
        ad.setOnPaidEventListener { value ->
            ilrd?.reportRevenue(value.valueMicros, value.currencyCode, value.precisionType, info)
        }
    }

    fun report(event: (DaroAdListener) -> Unit) {
        event(eventLog)
        getListener()?.let(event)
    }

    override fun getAdInfo() = info

    /**
     * The binder's view is first removed from any parent, because a View can have only one parent
     * and addView would throw otherwise. Every asset id is optional: a null id, or an id not found
     * in the layout, leaves that asset unset.
     */
    override fun buildViewAdWithBinder(context: Context, adBinder: DaroNativeAdBinder): DaroViewAd {
        val adView = NativeAdView(context)
        (adBinder.view.parent as? android.view.ViewGroup)?.removeView(adBinder.view)
        adView.addView(adBinder.view)
        adBinder.titleViewId?.let { adView.headlineView = adBinder.view.findViewById<TextView>(it)?.apply { text = ad.headline } }
        adBinder.bodyViewId?.let { adView.bodyView = adBinder.view.findViewById<TextView>(it)?.apply { text = ad.body } }
        // The call-to-action may be any View; its text is filled only when it is a TextView.
        adBinder.callToActionViewId?.let { id ->
            adView.callToActionView = adBinder.view.findViewById<View>(id)?.apply { (this as? TextView)?.text = ad.callToAction }
        }
        adBinder.iconViewId?.let { adView.iconView = adBinder.view.findViewById<ImageView>(it)?.apply { setImageDrawable(ad.icon?.drawable) } }
        // Runs after the asset views are assigned, so the ad is set on a NativeAdView whose asset
        // views are already in place.
        adView.setNativeAd(ad)
        return object : DaroViewAd() {
            override fun getView(): View = adView
            // Destroys only the NativeAdView; the NativeAd itself is freed by this class's own
            // destroy.
            override fun destroy() = adView.destroy()
            // The native ad reports clicks and impressions, so the view ad's listener is set on it.
            override fun setListener(listener: DaroAdListener) = this@AdMobNativeAd.setListener(listener)
        }
    }

    override fun destroy() = ad.destroy()
}
