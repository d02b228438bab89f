/*
 * Reports an impression for a native ad session to the SDK's default repository, then tells the
 * session's listener.
 */
package droom.daro.bid.reporting

import droom.daro.ad.DaroSdk

/**
 * 노출을 billing 리포트한 뒤 listener에 onAdImpression 전달.
 * adInfo는 복사본을 넘김.
 */
internal class ReportImpressionCoroutine(
    private val session: NativeAdSession,
) {
    suspend fun report() {
        DaroSdk.defaultRepository.reportImpression(
            context = session.context,
            adUnitId = session.adSpec.adUnitId,
            adType = session.nativeAdType,
            adInfo = session.adData.adInfo.copy(),
            privacySignals = session.adData.privacySignals,
        )
        // Called only once reportImpression has returned; an exception there skips this callback.
        session.listener?.onAdImpression()
    }
}
