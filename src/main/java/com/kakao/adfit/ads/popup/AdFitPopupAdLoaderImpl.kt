package com.kakao.adfit.ads.popup

import android.content.Context
import com.kakao.adfit.view.AdFitSdkInitializer

/** Loads one popup ad at a time from the ad server; blocked for the rest of the day once dismissed today. */
internal class AdFitPopupAdLoaderImpl(private val context: Context, private val adUnitId: String) : AdFitPopupAdLoader() {
    private var loading = false

    override fun isBlockedByRequestPolicy() = AdFitPopupAdImpl.isDismissedToday(context, adUnitId)

    override fun isLoading() = loading

    override fun loadAd(request: AdFitPopupAdRequest, listener: OnAdLoadListener): Boolean {
        if (loading || isBlockedByRequestPolicy()) return false
        loading = true
        AdFitSdkInitializer.Holder.initialize(context).requestAd(adUnitId, request.type.name.lowercase()) { ad, error ->
            loading = false
            if (ad != null) listener.onAdLoaded(AdFitPopupAdImpl(context, adUnitId, ad))
            else listener.onAdLoadError(error!!.errorCode)
        }
        return true
    }
}
