package com.kakao.adfit.http

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.kakao.adfit.view.NetworkLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request

/** The ads' images by URL: each loaded once over the SDK's HTTP client, the latest ones kept. */
internal class ImageLoader(private val client: OkHttpClient) : ImageCache {
    private val bitmaps = LruCache<String, Bitmap>(16)

    override fun getBitmap(url: String): Bitmap? = bitmaps.get(url)

    /** One value: the image, or null when it can't be loaded. */
    override fun getImage(url: String): Flow<Bitmap?> = flow {
        emit(bitmaps.get(url) ?: load(url)?.also { bitmaps.put(url, it) })
    }.flowOn(Dispatchers.IO)

    private fun load(url: String): Bitmap? = try {
        client.newCall(Request.Builder().url(url).build()).execute().use {
            if (it.isSuccessful) BitmapFactory.decodeStream(it.body!!.byteStream()) else null
        }
    } catch (e: Exception) {
        NetworkLogger.log("Failed to load an image. [e = $e] $url")
        null
    }
}
