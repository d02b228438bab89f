package com.kakao.adfit.viewmodel

import androidx.lifecycle.ViewModel
import com.kakao.adfit.ads.popup.AdFitPopupAd

/** Keeps the popup's ad across the dialog fragment's recreation. */
class AdFitPopupAdViewModel : ViewModel() {
    private var ad: AdFitPopupAd? = null

    fun save(ad: AdFitPopupAd?) {
        this.ad = ad
    }

    fun load(): AdFitPopupAd? = ad
}
