package com.tnkfactory.ad

import android.util.Log

/** The offerwall SDK's log, under the tag TNK_AD. */
object Logger {
    @JvmStatic
    fun d(message: String) {
        Log.d("TNK_AD", message)
    }

    @JvmStatic
    fun e(message: String) {
        Log.e("TNK_AD", message)
    }
}
