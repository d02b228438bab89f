/*
 * Carries the native ad options and is built through Builder; the info icon sits at RIGHT_TOP
 * unless setAdInfoIconPosition changes it.
 */
package com.kakao.adfit.ads.na

/** Options of a native ad request. */
class AdFitNativeAdRequest private constructor(val adInfoIconPosition: AdFitAdInfoIconPosition) {
    class Builder {
        private var adInfoIconPosition = AdFitAdInfoIconPosition.RIGHT_TOP

        fun setAdInfoIconPosition(position: AdFitAdInfoIconPosition) = apply { adInfoIconPosition = position }

        fun build() = AdFitNativeAdRequest(adInfoIconPosition)
    }
}
