/*
 * Waits for the view's timeout, then clears its impression job. If the current ad has not
 * registered an impression, the view is told it failed; success is only logged.
 */
package droom.daro.mediation.sdk.view

import droom.daro.mediation.sdk.log.AdLog
import droom.daro.view.DaroAdView
import kotlinx.coroutines.delay

internal suspend fun ImpressionCheckCoroutine(view: DaroAdView<*>) {
    val TAG = "ImpressionChecker"
    AdLog.logWithAdUnit(TAG, view.adUnitKey, "Starting impression validation")
    delay(view.timeoutMillis)
    // The job is cleared before onImpressionFailed runs, so the view no longer holds this finished
    // job during that callback.
    view.impressionJob = null

    if (!view.isCurrentAdImpressed()) {
        AdLog.logWithAdUnit(TAG, view.adUnitKey, "Impression validation failed")
        view.onImpressionFailed()
    } else {
        AdLog.logWithAdUnit(TAG, view.adUnitKey, "Impression validated successfully")
    }
}
