/*
 * Exposes an AdMob MediaContent through library types.
 */
package droom.daro.lib.nativead.media

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.MediaContent

data class DaroMediaContent(internal val mediaContent: MediaContent) {
    /**
     * aspectRatio and currentTime are read once at construction, so currentTime does not advance;
     * mainImage reads and writes through.
     */
    val aspectRatio = mediaContent.aspectRatio

    val currentTime = mediaContent.currentTime

    var mainImage: Drawable?
        get() = mediaContent.mainImage
        set(value) {
            mediaContent.mainImage = value
        }

    val videoController = DaroVideoController(mediaContent.videoController)

    fun hasVideoContent(): Boolean = mediaContent.hasVideoContent()
}
