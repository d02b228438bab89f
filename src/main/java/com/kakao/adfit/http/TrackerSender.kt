package com.kakao.adfit.http

import android.content.Context
import com.kakao.adfit.view.AdFitSdkInitializer
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends tracker URLs over the SDK's HTTP client: one uncached GET each, as the ad names it (the
 * rewrite rules that the provider's [TrackingEvent] is for are not in the tree).
 */
class TrackerSender private constructor(private val client: OkHttpClient) {
    fun send(urls: List<*>, provider: TrackerEvent.Provider?, callbackFactory: CallbackFactory?) {
        for (url in urls.map { it.toString() }) {
            val httpUrl = url.toHttpUrlOrNull() ?: continue
            val callback = callbackFactory?.create(url)
            client.newCall(Request.Builder().url(httpUrl).cacheControl(CacheControl.FORCE_NETWORK).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    callback?.onFailure(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    response.use { if (!it.isSuccessful) callback?.onUnsuccessful(it) }
                }
            })
        }
    }

    companion object {
        fun getInstance(context: Context) = TrackerSender(AdFitSdkInitializer.Holder.initialize(context).client)
    }
}
