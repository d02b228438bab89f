package com.cynetia.rtbcore.request

/**
 * Single-format video placement spec, declared by the caller for the request.
 *
 * @property width requested video width in pixels.
 * @property height requested video height in pixels.
 * @property placement where the video is shown (interstitial / rewarded / inline).
 * @property rewarded reward-video flag.
 * @property mimes acceptable MIME container types (defaults to `video/mp4`).
 * @property protocols acceptable OpenRTB video protocol enums.
 */
data class DaroVideoRequestSpec(
    val width: Int,
    val height: Int,
    val placement: DaroVideoPlacement,
    val rewarded: Boolean,
    val mimes: List<String> = listOf("video/mp4"),
    val protocols: List<Int> = listOf(2, 3, 4, 5, 6, 7),
)
