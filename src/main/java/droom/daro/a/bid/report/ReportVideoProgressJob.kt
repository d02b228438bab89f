/*
 * Reports that video playback moved between two positions. The ad unit id, impression id and
 * privacy signals come from the controller's ad session.
 */
package droom.daro.a.bid.report

import droom.daro.ad.interstitial.DaroFullscreenLifecycleController

internal class ReportVideoProgressJob(
    private val controller: DaroFullscreenLifecycleController,
    private val startPosition: String,
    private val endPosition: String,
) {
    /**
     * The position strings are passed on unchanged.
     */
    suspend fun report() {
        controller.repository.reportVideoProgressEvent(
            controller.context.applicationContext,
            controller.adSession.lifecycleContext.adUnitId,
            controller.adSession.adInfo.impId,
            startPosition,
            endPosition,
            controller.adSession.privacySignals,
        )
    }
}
