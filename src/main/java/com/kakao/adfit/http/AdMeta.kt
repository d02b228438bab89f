package com.kakao.adfit.http

/** An ad's settings: the share of it on screen, and for how long, that makes its impression viewable. */
interface AdMeta {
    val viewableRatio: Float?
    val viewableDuration: Long?
}
