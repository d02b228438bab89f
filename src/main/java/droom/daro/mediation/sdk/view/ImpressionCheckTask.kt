package droom.daro.mediation.sdk.view

import droom.daro.mediation.sdk.log.DaroLogger2 as Logger2
import droom.daro.view.DaroAdView
import kotlinx.coroutines.delay

internal suspend fun checkImpression(adView: DaroAdView<*>) {
    Logger2.log("ImpressionChecker", adView.adUnitKey, "Starting impression validation")
    // Cancellation here ends the task before impressionJob is cleared and before any check.
    delay(adView.impressionCheckDelayMillis)
    // The check is finished; clear the reference to its job for both outcomes below.
    adView.impressionJob = null
    // onImpressionFailed runs only when the ad is still not impressed after the full timeout.
    if (!adView.isCurrentAdImpressed) {
        Logger2.log("ImpressionChecker", adView.adUnitKey, "Impression validation failed")
        adView.onImpressionFailed()
    } else {
        Logger2.log("ImpressionChecker", adView.adUnitKey, "Impression validated successfully")
    }
}
