package com.kakao.adfit.view

import android.util.Log

/** The SDK's log. */
class NetworkLogger private constructor() {
    companion object {
        private const val TAG = "AdFitSdk"

        /** Whether debug lines are logged, so callers can skip building them. */
        @JvmStatic
        fun isEnabled() = Log.isLoggable(TAG, Log.DEBUG)

        @JvmStatic
        fun debug(message: String) {
            Log.d(TAG, message)
        }

        @JvmStatic
        @JvmOverloads
        fun log(message: String, e: Throwable? = null) {
            Log.d(TAG, message, e)
        }
    }
}
