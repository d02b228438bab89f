package droom.daro.sdk.bid.tracking

/**
 * Reports a click server-side.
 */
internal suspend fun FullscreenBillingReporter.reportClick() {
    // No listener is notified here, unlike the report variant.
    repository.reportClick(
        context = context,
        adUnitId = lifecycleContext.adUnitId,
        adType = adType,
        info = selectedBid.adInfo,
        signals = selectedBid.privacySignals,
    )
}
