package com.kakao.adfit.ads.popup

/** What a popup ad request asks for: the popup kind. */
class AdFitPopupAdRequest private constructor(val type: AdFitPopupAd.Type) {
    class Builder(private val type: AdFitPopupAd.Type) {
        fun build() = AdFitPopupAdRequest(type)
    }
}
