/*
 * Base type for popup ads; its Type enum separates transition and exit popups.
 */
package com.kakao.adfit.ads.popup

abstract class AdFitPopupAd {
    enum class Type{
        Transition, Exit
    }
}
