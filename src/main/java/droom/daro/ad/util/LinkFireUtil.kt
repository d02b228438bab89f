package droom.daro.ad.util

import droom.daro.ad.debug.DaroLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** Fires tracking URLs (billing notices, trackers) with a plain GET; the answer is not read. */
object LinkFireUtil {
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .build()
    }

    /** True when the tracker answered with a 2xx status; a blank or malformed URL fires nothing. */
    suspend fun fireTrackingUrl(url: String): Boolean = withContext(Dispatchers.IO) {
        val request = runCatching { Request.Builder().url(url).get().build() }.getOrNull()
            ?: return@withContext false
        try {
            client.newCall(request).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            DaroLogger.error("LinkFireUtil", "tracking url failed: ${e.message}")
            false
        }
    }
}
