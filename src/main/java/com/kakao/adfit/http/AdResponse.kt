package com.kakao.adfit.http

/** An ad as the ad server answered it. */
interface AdResponse {
    val trackingEvents: TrackingEvents
}
