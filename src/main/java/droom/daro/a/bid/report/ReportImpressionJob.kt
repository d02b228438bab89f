/*
 * Sends an impression report with the host's details, with the ad markup left out of the ad info.
 */
package droom.daro.a.bid.report

// Report impression
class ReportImpressionJob(
    private val host: AdHost
) {
    suspend fun report() {
        host.repository.reportImpression(
            host.context,
            host.adUnit.adUnitId,
            host.banner,
            host.adData.adInfo.copy(adMarkup = null), // copy with adMarkup cleared
            host.adData.privacySignals,
        )
    }
}
