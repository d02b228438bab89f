package droom.daro.ad.interstitial

/** Summarizes a render plan for log output. */
internal fun DaroFullscreenRenderPlan.logContext(): String {
    val plan = when (this) {
        is DaroFullscreenRenderPlan.Vast -> "vast"
        is DaroFullscreenRenderPlan.Html -> "html"
    }
    // Produces one line such as "renderPlan=vast primary=... width=320 height=480 rewarded=true".
    return "renderPlan=$plan primary=$primary companion=$companion width=$width " +
        "height=$height rewarded=$rewarded"
}
