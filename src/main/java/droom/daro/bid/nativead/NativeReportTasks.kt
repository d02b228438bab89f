@file:JvmName("NativeReportTasks")

package droom.daro.bid.nativead

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The native reporter's reports, each launched on a fresh scope and not awaited: impression and
// click on the main dispatcher, the billing notice on the IO dispatcher.

fun launchImpressionReport(reporter: NativeBillingReporter) {
    CoroutineScope(Dispatchers.Main).launch { reporter.reportImpressionCoroutine() }
}

fun launchClickReport(reporter: NativeBillingReporter) {
    CoroutineScope(Dispatchers.Main).launch { reporter.reportClickCoroutine() }
}

fun launchBillingNotice(url: String) {
    CoroutineScope(Dispatchers.IO).launch { fireTrackingCoroutine(url) }
}
