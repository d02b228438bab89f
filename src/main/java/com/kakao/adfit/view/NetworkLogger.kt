package com.kakao.adfit.view

import android.util.Log

/** The SDK's log. */
object NetworkLogger {
    fun log(message: String) {
        Log.d("AdFitSdk", message)
    }
}
