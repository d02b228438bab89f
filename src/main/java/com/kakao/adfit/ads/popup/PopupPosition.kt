package com.kakao.adfit.ads.popup

/** Where the popup card sits: CENTER fades in, BOTTOM slides up. */
enum class PopupPosition {
    CENTER, BOTTOM;

    companion object {
        fun defaultPosition() = BOTTOM
    }
}
