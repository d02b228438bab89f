/*
 * Sends a click report built from the host's context, ad unit, banner type, ad info and privacy
 * signals, then tells the host's listener.
 */
package droom.daro.adapter2.bid.trackurl

// Report click
class ReportClickJob(
    private val host: AdHost
) {

    suspend fun report() {
        host.repository.reportClick(
            host.context,
            host.adUnit.adUnitId,
            host.bannerType,
            host.adData.adInfo,
            host.adData.privacySignals,
        )
        // The listener runs only after reportClick returns, so a throw there skips the callback; a
        // null listener skips it too.
        host.listener?.onAdClick()
    }
}
