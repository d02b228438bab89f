/*
 * Sends a click report for the fullscreen ad from the selected bid's ad info and privacy signals;
 * no listener is notified here.
 */
package droom.daro.sdk.bid.tracking

import droom.daro.a.bid.tracking.FullscreenBillingReporter

/**
 * Reports a click server-side.
 */
internal suspend fun FullscreenBillingReporter.reportClick() {
    repository.reportClick(
        context = context,
        adUnitId = lifecycleContext.adUnitId,
        adType = adType,
        adInfo = selectedBid.adInfo,
        privacySignals = selectedBid.privacySignals,
    )
}
