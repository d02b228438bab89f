package com.kakao.adfit.http

import com.kakao.adfit.view.NetworkLogger
import okhttp3.Response
import java.io.IOException

/** Makes what hears how the request of one tracker URL went. */
fun interface CallbackFactory {
    fun create(url: String): Callback?

    interface Callback {
        fun onUnsuccessful(response: Response)

        fun onFailure(e: IOException)
    }

    companion object {
        /** Logs each tracker that could not be sent. */
        @JvmField
        val LOG = CallbackFactory { url ->
            object : Callback {
                override fun onUnsuccessful(response: Response) = NetworkLogger.log("Tracker failed. [code = ${response.code}] $url")

                override fun onFailure(e: IOException) = NetworkLogger.log("Tracker failed. [e = $e] $url")
            }
        }
    }
}
