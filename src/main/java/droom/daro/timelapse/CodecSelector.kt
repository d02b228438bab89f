/*
 * Picks an H.264 (AVC) encoder that accepts Surface input at a requested size, and reports the
 * device and chosen encoder as text. findEncoder filters the regular codec list by encoder role,
 * AVC type, Surface colour format and video capabilities. It then asks findSupportedSize for the
 * exact size or, failing that, the size rounded up to the codec's alignment. describe calls
 * findEncoder again only to name the codec it would pick.
 */
package droom.daro.timelapse

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build

internal object CodecSelector {
    /**
     * Device and chosen encoder summary, used as error details.
     */
    fun describe(
        width: Int,
        height: Int,
    ): String =
        buildString {
            append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
            append(" / soc=")
            append(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // SOC_MODEL exists only from API 31, so older devices report Build.HARDWARE
                    // instead.
                    Build.SOC_MODEL
                } else {
                    Build.HARDWARE
                },
            )
            append(" / sdk=").append(Build.VERSION.SDK_INT)
            // "none" means no encoder passed the filters in findEncoder.
            append(" / codec=").append(findEncoder(width, height)?.info?.name ?: "none")
        }

    /**
     * Find an AVC encoder with Surface input supporting the given resolution.
     * Returns the first encoder that supports the exact size, otherwise the first
     * one that supports the size rounded up to its alignment, or null.
     */
    fun findEncoder(
        width: Int,
        height: Int,
    ): AvcEncoder? {
        // Codecs are checked in list order, so ties go to whichever comes first.
        val codecInfos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        var bestFallback: AvcEncoder? = null

        for (codecInfo in codecInfos) {
            if (!codecInfo.isEncoder) continue
            // The type is checked first because getCapabilitiesForType throws
            // IllegalArgumentException for a type the codec does not list.
            if (codecInfo.supportedTypes.none { it.equals("video/avc", ignoreCase = true) }) continue

            val caps = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)

            // Must support Surface input
            if (!caps.colorFormats.contains(
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
                )
            ) {
                continue
            }

            val videoCaps = caps.videoCapabilities ?: continue

            val adjusted =
                findSupportedSize(
                    width = width,
                    height = height,
                    widthAlignment = videoCaps.widthAlignment,
                    heightAlignment = videoCaps.heightAlignment,
                    isSizeSupported =
                        { w, h ->
                            videoCaps.isSizeSupported(w, h)
                        },
                ) ?: continue

            val match =
                AvcEncoder(
                    info = codecInfo,
                    width = adjusted.first,
                    height = adjusted.second,
                )

            // Prefer exact size match
            if (adjusted.first == width && adjusted.second == height) {
                // The first exact match wins at once, even if a fallback was already found.
                return match
            }

            // Otherwise keep the first usable encoder as fallback
            if (bestFallback == null) {
                // Later encoders that also need rounding never replace the first one.
                bestFallback = match
            }
        }

        return bestFallback
    }

    internal fun findSupportedSize(
        width: Int,
        height: Int,
        widthAlignment: Int,
        heightAlignment: Int,
        isSizeSupported: (Int, Int) -> Boolean,
    ): Pair<Int, Int>? {
        if (isSizeSupported(width, height)) {
            return width to height
        }
        // This rounds up to the next multiple: width 1080 with alignment 16 gives 68 × 16 = 1088,
        // and 1920 stays 1920.
        val adjustedWidth = ((width + widthAlignment - 1) / widthAlignment) * widthAlignment
        val adjustedHeight = ((height + heightAlignment - 1) / heightAlignment) * heightAlignment
        // Only this single rounded size is tried. If it fails, the caller skips the codec.
        if (isSizeSupported(adjustedWidth, adjustedHeight)) {
            return adjustedWidth to adjustedHeight
        }
        return null
    }

    /**
     * width and height are the size the encoder accepted, which may be larger than the size
     * requested.
     */
    data class AvcEncoder(
        val info: MediaCodecInfo,
        val width: Int,
        val height: Int,
    )
}
