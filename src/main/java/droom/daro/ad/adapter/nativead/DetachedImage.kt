/*
 * Serves a native ad image to the Google SDK as a bitmap copied out of Glide, so the drawable
 * stays valid after the Glide request is cleared. preload blocks until the load ends and records
 * either the drawable or a lasting failure; getDrawable returns the cached result and only starts
 * a load itself off the main thread.
 */
package droom.daro.ad.adapter.nativead

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.NativeAd

import droom.daro.ad.adapter.DaroRtbAdapterLog

internal class DetachedImage(
    private val appContext: android.content.Context,
    private val imageUri: String,
) : NativeAd.Image() {
    @Volatile private var detachedDrawable: android.graphics.drawable.Drawable? = null

    @Volatile private var failed = false

    override fun getDrawable(): android.graphics.drawable.Drawable {
        detachedDrawable?.let { return it }
        // On the main thread no blocking load starts, so an image that was not preloaded throws
        // below.
        if (!failed && android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            preload()
        }
        return detachedDrawable
            ?: throw IllegalStateException("native image unavailable (failed=$failed, uri=$imageUri)")
    }

    override fun getUri(): android.net.Uri = android.net.Uri.parse(imageUri)

    override fun getScale(): Double = 1.0

    @Synchronized
    fun preload() {
        // Success or a recorded failure ends every later call; @Synchronized stops parallel loads.
        if (detachedDrawable != null || failed) return
        val future =
            Glide
                .with(appContext)
                .asBitmap()
                .load(imageUri)
                .submit()
        try {
            val src = future.get()
            val copy: Bitmap? = src.copy(Bitmap.Config.ARGB_8888, false)
            if (copy == null) {
                failed = true
                DaroRtbAdapterLog.error("DaroNativeAdMapper: bitmap copy failed for native image")
            } else {
                detachedDrawable = BitmapDrawable(appContext.resources, copy)
            }
        } catch (e: Exception) {
            failed = true
            DaroRtbAdapterLog.error(
                "DaroNativeAdMapper: native image load failed, passing URI only. " +
                    "${e.javaClass.simpleName}: ${e.message}",
            )
        } finally {
            // Runs on success and on failure; the drawable uses the copy, not src.
            Glide.with(appContext).clear(future)
        }
    }
}
