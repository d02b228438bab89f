/*
 * Hooks that, as written, change nothing: markup and messages pass through unchanged, every
 * fixture lookup returns null, fixture tracking is never skipped and HTTP logging does nothing.
 */
package droom.daro.ad.debug

import droom.daro.ad.network.model.DaroAdResponse

internal object DaroRuntimeDebugHooks {

    fun resolveFullscreenMarkup(adMarkup: String): String {
        return adMarkup
    }

    fun nativeFixtureResponse(videoRequested: Boolean): DaroAdResponse? {
        return null
    }

    fun bannerFixtureResponse(width: Int, height: Int): DaroAdResponse? {
        return null
    }

    fun fullscreenFixtureResponse(
        adUnitId: String,
        rewarded: Boolean,
        width: Int,
        height: Int,
    ): DaroAdResponse? {
        return null
    }

    /**
     * Returning false lets tracking run for every impression id.
     */
    fun shouldSkipFixtureTracking(impId: String): Boolean {
        return false
    }

    fun redactHttpMessage(message: String): String {
        return message
    }

    fun httpDebug(message: String) {
        // No-op in release builds.
    }

    fun httpError(message: String) {
        // No-op in release builds.
    }
}
