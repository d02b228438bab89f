/*
 * Sends an impression report from the selected bid, then notifies any listener once that report
 * call has returned.
 */
package droom.daro.sdk.bid.report

import droom.daro.a.bid.report.BillingReporterImpl

/**
 * Reports the impression server-side, then notifies the listener.
 */
internal suspend fun BillingReporterImpl.reportImpression() {
    // The ad info is sent as a copy with burl cleared, so that URL is left out of the impression
    // report.
    repository.reportImpression(
        context = context,
        adUnitId = lifecycleContext.adUnitId,
        adType = adType,
        adInfo = selectedBid.adInfo.copy(burl = null),
        privacySignals = selectedBid.privacySignals,
    )
    listener?.onAdImpression()
}
