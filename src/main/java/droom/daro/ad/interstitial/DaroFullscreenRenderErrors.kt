/*
 * Turns a Prebid render exception into a failure phase and an SDK error. The structured reason and
 * stage of a DaroRenderException are tried first. When they give no phase, the lowercased
 * exception message is matched against keyword lists. The phase then maps to the error, and each
 * result is logged.
 */
package droom.daro.ad.interstitial

import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.debug.DaroLogger
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.daro.DaroRenderException

/**
 * Classifies fullscreen render failures reported by PREBID.
 */
internal object DaroFullscreenRenderErrors {
    fun fromPrebid(error: AdException): DaroAdError = classifyPrebid(error).error

    fun classifyPrebid(error: AdException): DaroFullscreenRenderFailure {
        val exceptionPhase = when (val prebidError = error as? DaroRenderException) {
            null -> null
            else -> when {
                // preparation_timeout gives no phase here, so classification falls through to the
                // message keywords.
                prebidError.reason == "preparation_timeout" -> null
                prebidError.stage == "vast_wrapper" -> DaroFullscreenRenderFailurePhase.WRAPPER_RESOLVE
                // Media is checked before the parse case, so a media_download stage wins over any
                // reason.
                prebidError.stage == "media_download" ||
                    prebidError.reason in setOf(
                        "player_error",
                        "no_supported_media",
                        "invalid_media_response",
                        "media_too_large"
                    ) ->
                    DaroFullscreenRenderFailurePhase.MEDIA_LOAD
                // invalid_vast counts only with the vast_parse stage. With another stage it falls
                // through to the message.
                prebidError.reason == "invalid_vast" && prebidError.stage == "vast_parse" ->
                    DaroFullscreenRenderFailurePhase.MARKUP_PARSE
                else -> null
            }
        }
        // A null message becomes an empty string. That matches no keyword, giving UNKNOWN and
        // INTERNAL_ERROR.
        val phase = exceptionPhase ?: phaseFromMessage(error.message ?: "")
        val result = DaroFullscreenRenderFailure(
            phase = phase,
            error = mapPhase(phase),
            message = error.message ?: ""
        )
        DaroLogger.error(
            "DaroFullscreenRenderErrors",
            "fullscreen render failed phase=${result.phase} error=${result.error} " +
                "message=${result.message}"
        )
        return result
    }

    /**
     * The first list that matches wins, in the order wrapper, media, markup, show. "Wrapper VAST
     * parse failed" hits "wrapper", so it is WRAPPER_RESOLVE even though "vast" and "parse" also
     * match.
     */
    private fun phaseFromMessage(message: String): DaroFullscreenRenderFailurePhase {
        val value = message.lowercase()
        return when {
            wrapperKeywords.any { it in value } -> DaroFullscreenRenderFailurePhase.WRAPPER_RESOLVE
            mediaKeywords.any { it in value } -> DaroFullscreenRenderFailurePhase.MEDIA_LOAD
            markupKeywords.any { it in value } -> DaroFullscreenRenderFailurePhase.MARKUP_PARSE
            showKeywords.any { it in value } -> DaroFullscreenRenderFailurePhase.SHOW
            else -> DaroFullscreenRenderFailurePhase.UNKNOWN
        }
    }

    /**
     * The three content phases map to INVALID_MARKUP. SHOW and UNKNOWN map to INTERNAL_ERROR.
     */
    private fun mapPhase(phase: DaroFullscreenRenderFailurePhase): DaroAdError = when (phase) {
        DaroFullscreenRenderFailurePhase.MARKUP_PARSE,
        DaroFullscreenRenderFailurePhase.WRAPPER_RESOLVE,
        DaroFullscreenRenderFailurePhase.MEDIA_LOAD -> DaroAdError.INVALID_MARKUP
        DaroFullscreenRenderFailurePhase.SHOW,
        DaroFullscreenRenderFailurePhase.UNKNOWN -> DaroAdError.INTERNAL_ERROR
    }

    private val wrapperKeywords = listOf(
        "server responded with status code",
        "server returned",
        "specified hostname could not be found",
        "unable to resolve host",
        "no address associated with hostname",
        "unknownhostexception",
        "wrapper",
        "vastadtaguri"
    )
    private val mediaKeywords = listOf(
        "no valid media",
        "unable to determine video file size",
        "cannot prerender video",
        "pre-render",
        "prerender",
        "maximum size for preloading",
        "file size",
        "mediafile",
        "media file",
        "preloading failed",
        "file not found",
        "unsupported codecs",
        "video failed",
        "video duration"
    )
    /**
     * "vast" and "parse" are broad, so any message naming them that the earlier lists missed lands
     * in MARKUP_PARSE, before the show keywords are tried.
     */
    private val markupKeywords = listOf(
        "vast",
        "invalid ad response",
        "xml parsing",
        "schema validation",
        "creative duration is invalid",
        "malformed",
        "parse"
    )
    private val showKeywords = listOf(
        "show failed",
        "failed to show",
        "fullscreen ad is not loaded"
    )
}
