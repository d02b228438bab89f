/*
 * Works out fullscreen skip timing: the video duration of a VAST render plan, and a skip delay
 * capped at that duration.
 */
package droom.daro.ad.interstitial

public fun DaroFullscreenRenderPlan.videoDurationSeconds(): Int? {
    return when (this) {
        is DaroFullscreenRenderPlan.Vast -> DaroFullscreenRenderPlanner.videoDurationSeconds(adMarkup)
        is DaroFullscreenRenderPlan.Html -> null
    }
}

public fun Int?.toFullscreenSkipTimeSeconds(): Int {
    return toFullscreenSkipTimeSeconds(null)
}

// Negative values count as missing; the skip time never exceeds the video duration.
public fun Int?.toFullscreenSkipTimeSeconds(videoDurationSeconds: Int?): Int {
    // Example: a policy of 8 with a 6-second video gives 6, and a null policy with 30 seconds
    // gives the default 5.
    val policy = this?.takeIf { it >= 0 } ?: 5
    val duration = videoDurationSeconds?.takeIf { it >= 0 } ?: return policy
    return if (policy >= duration) duration else policy
}
