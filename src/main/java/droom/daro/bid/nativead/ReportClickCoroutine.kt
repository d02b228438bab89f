/*
 * Reports a click for the selected bid to the default repository, then tells the listener.
 */
package droom.daro.bid.nativead

import droom.daro.ad.DaroSdk

internal suspend fun NativeBillingReporter.reportClickCoroutine() {
    DaroSdk.defaultRepository.reportClick(
        context = context,
        adUnitId = lifecycleContext.adUnitId,
        adType = nativeAdType,
        adInfo = selectedBid.adInfo,
        privacySignals = selectedBid.privacySignals,
    )
    // Reached only if reportClick returns normally, so a thrown error skips onAdClick.
    listener?.onAdClick()
}
