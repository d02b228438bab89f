/*
 * Completes a preload handoff for an ad view by awaiting the handle's collector. A loaded ad is
 * shown directly. On failure, the handle is disposed and the view falls back to a fresh load
 * through its own loader.
 */
package droom.daro.mediation.sdk.view

import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.core.model.DaroViewAd
import droom.daro.mediation.sdk.log.DaroLogger2 as Logger2
import droom.daro.mediation.sdk.adfetch.FailedState
import droom.daro.mediation.sdk.adfetch.LoadedState
import droom.daro.mediation.sdk.adfetch.PreloadHandle
import droom.daro.mediation.sdk.adfetch.PreloadResult
import droom.daro.mediation.sdk.device.InvalidNativeViewException
import droom.daro.mediation.sdk.config.ErrorFactory
import droom.daro.view.DaroAdView

internal suspend fun preloadAdView(handle: PreloadHandle, adView: DaroAdView<*>) {
    // An InvalidNativeViewException thrown during collection is turned into a FailedState, so it
    // takes the same fallback path as other failures.
    val terminal: PreloadResult = try { handle.collector.collector() } catch (e: InvalidNativeViewException) {
        FailedState(ErrorFactory.createError(DaroError.Companion, DaroErrorCode.UNSPECIFIED, e.message ?: ""))
    }
    // Clear the handoff reference for every outcome.
    adView.preloadedAd = null
    // Only LoadedState and FailedState are expected here; any other result throws through error().
    when (terminal) {
        is LoadedState -> adView.onAdLoadSuccess(terminal.ad as DaroViewAd, terminal.adInfo)
        is FailedState -> {
            Logger2.log("AdView", adView.adUnitKey, "(${adView.javaClass.simpleName}) preload failed (${terminal.error.errorMessage}), loading directly")
            handle.dispose()
            adView.adLoader.load()
        }
        else -> error("preload handoff ended in $terminal")
    }
}
