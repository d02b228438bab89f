package droom.daro.ad.interstitial

/** Summarizes a render plan for log output. */
internal fun DaroFullscreenRenderPlan.logContext(): String {
    val plan = when (this) {
        is DaroFullscreenRenderPlan.Vast -> "vast"
        is DaroFullscreenRenderPlan.Html -> "html"
    }
    // Produces one line such as "renderPlan=vast primary=... width=320 height=480 rewarded=true".
    return "renderPlan=$plan primary=$primaryCreative companion=$companionCreative width=$width " +
        "height=$height rewarded=$rewarded"
}

/**
 * How a fullscreen bid is rendered: a VAST video through the VAST renderer, or an HTML document
 * (an image, HTML or non-linear creative) through the HTML renderer. Sizes are the creative's.
 */
sealed class DaroFullscreenRenderPlan {
    abstract val width: Int
    abstract val height: Int
    abstract val rewarded: Boolean
    abstract val primaryCreative: PrimaryCreative
    abstract val companionCreative: CompanionCreative
    val primary: PrimaryCreative get() = primaryCreative

    data class Vast(
        val adMarkup: String,
        override val width: Int,
        override val height: Int,
        override val rewarded: Boolean,
        override val primaryCreative: PrimaryCreative,
        override val companionCreative: CompanionCreative,
    ) : DaroFullscreenRenderPlan() {
        val vastXml: String get() = adMarkup
    }

    data class Html(
        val html: String,
        override val width: Int,
        override val height: Int,
        override val rewarded: Boolean,
        override val primaryCreative: PrimaryCreative,
        override val companionCreative: CompanionCreative,
        val omidVerificationResources: List<OmidVerificationResource> = emptyList(),
    ) : DaroFullscreenRenderPlan()

    /** What the ad shows first. */
    enum class PrimaryCreative { VIDEO, IMAGE, HTML }

    /** What a VAST companion adds after the video, if anything. */
    enum class CompanionCreative { NONE, IMAGE, HTML, IFRAME }

    /** An Open Measurement verification script with its vendor and parameters. */
    data class OmidVerificationResource(val src: String, val vendor: String?, val params: String?)
}

/** Where a fullscreen render failed. */
internal enum class DaroFullscreenRenderFailurePhase { MARKUP_PARSE, WRAPPER_RESOLVE, MEDIA_LOAD, SHOW, UNKNOWN }
