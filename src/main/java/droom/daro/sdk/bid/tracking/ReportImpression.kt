/*
 * Sends the fullscreen impression report with a copy of the selected bid's ad info whose burl is
 * cleared, so that URL is left out; no listener is called.
 */
package droom.daro.sdk.bid.tracking

import droom.daro.a.bid.tracking.FullscreenBillingReporter

/**
 * Reports the impression server-side.
 */
internal suspend fun FullscreenBillingReporter.reportImpression() {
    repository.reportImpression(
        context = context,
        adUnitId = lifecycleContext.adUnitId,
        adType = adType,
        adInfo = selectedBid.adInfo.copy(burl = null),
        privacySignals = selectedBid.privacySignals,
    )
}
