/*
 * Reports an impression for the selected bid, then notifies the listener through onAdImpression.
 */
package droom.daro.bid.nativead

import droom.daro.ad.DaroSdk

internal suspend fun NativeBillingReporter.reportImpressionCoroutine() {
    // The report carries the bid's adInfo with burl set to null, while the other fields and the
    // privacy signals pass unchanged.
    DaroSdk.defaultRepository.reportImpression(
        context = context,
        adUnitId = lifecycleContext.adUnitId,
        adType = nativeAdType,
        adInfo = selectedBid.adInfo.copy(burl = null),
        privacySignals = selectedBid.privacySignals,
    )
    listener?.onAdImpression()
}
