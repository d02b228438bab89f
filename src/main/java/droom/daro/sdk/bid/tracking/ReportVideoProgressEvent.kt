/*
 * Forwards a video progress event name and error code to the repository, identified by the
 * selected bid's ad unit and impression id and sent with its privacy signals, using the
 * application context.
 */
package droom.daro.sdk.bid.tracking

import droom.daro.ad.interstitial.DaroFullscreenLifecycleController

/**
 * Reports a video progress event server-side
 */
internal suspend fun DaroFullscreenLifecycleController.reportVideoProgressEvent(
    event: String,
    errorCode: String,
) {
    repository.reportVideoProgressEvent(
        context = context.applicationContext,
        adUnitId = selectedBid.lifecycleContext.adUnitId,
        impId = selectedBid.adInfo.impId,
        eventName = event,
        errorCode = errorCode,
        signals = selectedBid.privacySignals,
    )
}
