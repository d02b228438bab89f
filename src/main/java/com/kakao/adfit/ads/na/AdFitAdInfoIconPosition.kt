package com.kakao.adfit.ads.na

import android.view.Gravity

/** The corner of the ad view where the "AD" info icon goes. */
enum class AdFitAdInfoIconPosition(internal val gravity: Int) {
    RIGHT_TOP(Gravity.TOP or Gravity.END),
    RIGHT_BOTTOM(Gravity.BOTTOM or Gravity.END),
}
