/*
 * Reports a click for a native ad session to the SDK's default repository, then notifies the
 * session's listener.
 */
package droom.daro.bid.reporting

import droom.daro.ad.DaroSdk

/**
 * 클릭을 billing 리포트한 뒤 listener에 onAdClick 전달.
 */
internal class ReportClickCoroutine(
    private val session: NativeAdSession,
) {
    suspend fun report() {
        DaroSdk.defaultRepository.reportClick(
            context = session.context,
            adUnitId = session.adSpec.adUnitId,
            adType = session.nativeAdType,
            adInfo = session.adData.adInfo,
            privacySignals = session.adData.privacySignals,
        )
        // Reached only after reportClick returns, so if reporting throws, onAdClick is not called.
        session.listener?.onAdClick()
    }
}
