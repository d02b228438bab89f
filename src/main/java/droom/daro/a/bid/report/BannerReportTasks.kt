@file:JvmName("BannerReportTasks")

package droom.daro.a.bid.report

import droom.daro.sdk.bid.report.fireTrackingUrl
import droom.daro.sdk.bid.report.reportClick
import droom.daro.sdk.bid.report.reportImpression
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The banner reporter's reports, each launched on a fresh scope and not awaited: impression and
// click on the main dispatcher (they end in the listener's callback), the billing notice on IO.

fun launchImpressionReport(reporter: BillingReporterImpl) {
    CoroutineScope(Dispatchers.Main).launch { reporter.reportImpression() }
}

fun launchClickReport(reporter: BillingReporterImpl) {
    CoroutineScope(Dispatchers.Main).launch { reporter.reportClick() }
}

fun launchBillingNotice(reporter: BillingReporterImpl, url: String) {
    CoroutineScope(Dispatchers.IO).launch { reporter.fireTrackingUrl(url) }
}
