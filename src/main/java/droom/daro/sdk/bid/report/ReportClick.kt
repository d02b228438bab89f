/*
 * Sends a click report built from the selected bid's ad info and privacy signals, and notifies any
 * listener only after that call returns.
 */
package droom.daro.sdk.bid.report

import droom.daro.a.bid.report.BillingReporterImpl

/**
 * Reports a click server-side, then notifies the listener.
 */
internal suspend fun BillingReporterImpl.reportClick() {
    repository.reportClick(
        context = context,
        adUnitId = lifecycleContext.adUnitId,
        adType = adType,
        adInfo = selectedBid.adInfo,
        privacySignals = selectedBid.privacySignals,
    )
    listener?.onAdClick()
}
