package droom.daro.ad.adchoice

import android.net.Uri

/**
 * Gate for messages from the page's JS layer: the sender must be the main frame, the message
 * must be nothing but the `close` verb, and both the source origin and the top-level URL must
 * be allowed by the given origin.
 */
internal object DaroAdChoiceMessagePolicy {
    /**
     * Exact match only; whitespace or extra text is rejected.
     */
    const val CLOSE_MESSAGE = "close"

    fun accepts(
        origin: DaroAdChoiceOrigin,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        data: String?,
        topUrl: String?
    ): Boolean =
        isMainFrame &&
            data == CLOSE_MESSAGE &&
            origin.allows(sourceOrigin) &&
            origin.allows(topUrl)
}
