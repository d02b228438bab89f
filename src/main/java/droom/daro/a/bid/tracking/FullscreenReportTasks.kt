@file:JvmName("FullscreenReportTasks")

package droom.daro.a.bid.tracking

import droom.daro.sdk.bid.tracking.fireTrackingUrl
import droom.daro.sdk.bid.tracking.reportClick
import droom.daro.sdk.bid.tracking.reportImpression
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The fullscreen reporter's reports, each launched on a fresh scope and not awaited: impression
// and click on the main dispatcher, the billing notice on the IO dispatcher.

fun launchImpressionReport(reporter: FullscreenBillingReporter) {
    CoroutineScope(Dispatchers.Main).launch { reporter.reportImpression() }
}

fun launchClickReport(reporter: FullscreenBillingReporter) {
    CoroutineScope(Dispatchers.Main).launch { reporter.reportClick() }
}

fun launchBillingNotice(reporter: FullscreenBillingReporter, url: String) {
    CoroutineScope(Dispatchers.IO).launch { reporter.fireTrackingUrl(url) }
}
