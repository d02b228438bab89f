/*
 * Wraps a Google Mobile Ads NativeAd and exposes its assets as read-only properties. Each getter
 * reads from the wrapped ad on every access and creates new Image, AdChoicesInfo or
 * DaroMediaContent wrappers each time.
 */
package droom.daro.lib.nativead

import android.graphics.drawable.Drawable
import android.net.Uri

import com.google.android.gms.ads.nativead.NativeAd

import droom.daro.lib.nativead.media.DaroMediaContent

// Wrapper around the Google Mobile Ads NativeAd.
class DaroNativeAd internal constructor(internal val nativeAd: NativeAd) {
    /**
     * Forwards to the wrapped ad; its assets should not be used afterwards.
     */
    fun destroy() {
        nativeAd.destroy()
    }

    val adChoicesInfo: AdChoicesInfo?
        get() = nativeAd.adChoicesInfo?.let {
            AdChoicesInfo(it)
        }

    val advertiser: String?
        get() = nativeAd.advertiser

    val body: String?
        get() = nativeAd.body

    val callToAction: String?
        get() = nativeAd.callToAction

    val headline: String?
        get() = nativeAd.headline

    val icon: Image?
        get() = nativeAd.icon?.let {
            Image(it)
        }

    /**
     * Each call maps the current images into a new list of fresh wrappers.
     */
    val images: List<Image>
        get() = nativeAd.images.map { Image(it) }

    val mediaContent: DaroMediaContent?
        get() = nativeAd.mediaContent?.let {
            DaroMediaContent(it)
        }

    val price: String?
        get() = nativeAd.price

    val starRating: Double?
        get() = nativeAd.starRating

    val store: String?
        get() = nativeAd.store

    /**
     * Being a data class, two instances are equal when they wrap equal AdChoicesInfo objects.
     */
    data class AdChoicesInfo(private val adChoicesInfo: NativeAd.AdChoicesInfo) {
        val images: List<Image>
            get() = adChoicesInfo.images.map { Image(it) }

        /**
         * Converts the SDK's CharSequence into a String.
         */
        val text: String
            get() = adChoicesInfo.text.toString()
    }

    data class Image(private val image: NativeAd.Image) {
        val drawable: Drawable?
            get() = image.drawable
        val scale: Double
            get() = image.scale
        val uri: Uri?
            get() = image.uri
    }
}
