/*
 * Sends a click report with the host's context, ad unit id, banner, ad info and privacy signals.
 */
package droom.daro.a.bid.report

// Report click
class ReportClickJob(
    private val host: AdHost
) {

    suspend fun report() {
        host.repository.reportClick(
            host.context,
            host.adUnit.adUnitId,
            host.banner,
            host.adData.adInfo,
            host.adData.privacySignals,
        )
    }
}
