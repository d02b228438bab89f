/*
 * Sends an impression report without the ad markup, then tells the host's optional listener once
 * the repository call has returned.
 */
package droom.daro.adapter2.bid.trackurl

// Report impression
internal class ReportImpressionJob(
    private val host: AdHost
) {
    suspend fun report() {
        // The copy leaves host.adData untouched, so its markup stays available to other code.
        host.repository.reportImpression(
            host.context,
            host.adUnit.adUnitId,
            host.bannerType,
            host.adData.adInfo.copy(adMarkup = null), // copy with adMarkup cleared
            host.adData.privacySignals,
        )
        host.listener?.onAdImpression()
    }
}
