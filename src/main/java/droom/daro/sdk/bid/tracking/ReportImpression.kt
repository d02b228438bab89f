package droom.daro.sdk.bid.tracking

/**
 * Reports the impression server-side.
 */
internal suspend fun FullscreenBillingReporter.reportImpression() {
    // burl is cleared on the copy sent, matching the report variant.
    repository.reportImpression(
        context = context,
        adUnitId = lifecycleContext.adUnitId,
        adType = adType,
        info = selectedBid.adInfo.copy(burl = null),
        signals = selectedBid.privacySignals,
    )
}
