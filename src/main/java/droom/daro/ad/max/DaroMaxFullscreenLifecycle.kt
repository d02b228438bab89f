/*
 * Keeps per-ad flags so that load, display, reward, hide and failure reach the sink at most once,
 * and nothing reaches it after a terminal event or destroy. Display, click and reward
 * qualification count only while ready, meaning loaded, not terminal and not destroyed. A fetch
 * failure, rejected load, show without an ad, close or destroy makes the ad terminal.
 */
package droom.daro.ad.max

import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import droom.daro.ad.core.model.DaroAdError

/**
 * Converts Daro's fullscreen listener timing into the callbacks MAX adapters expect.
 *
 * This model only deduplicates callbacks and applies the terminal rules.
 */
internal class DaroMaxFullscreenLifecycle(
    private val rewarded: Boolean,
    private val rewardProvider: () -> MaxReward,
    private val alwaysRewardProvider: () -> Boolean = { false },
    private val sink: DaroMaxFullscreenSink,
) {
    private var loaded = false
    private var displayed = false
    private var hidden = false
    private var terminal = false
    // Only set for rewarded ads while ready, and read only at close.
    private var rewardQualified = false
    private var rewardReported = false
    private var destroyed = false

    fun onFetchSucceeded() {
        if (destroyed || terminal || loaded) return
        loaded = true
        sink.onLoaded()
    }

    fun onFetchFailed(error: DaroAdError) {
        if (destroyed || terminal) return
        terminal = true
        if (loaded) sink.onDisplayFailed(error.toMaxDisplayError()) else sink.onLoadFailed(error.toMaxLoadError())
    }

    /** Reports the display once, on whichever of open or impression arrives first. */
    fun onOpenedOrImpression() {
        if (!isReady() || displayed) return
        displayed = true
        sink.onDisplayed()
    }

    fun onClicked() {
        if (!isReady()) return
        sink.onClicked()
    }

    fun onRewardQualified() {
        if (rewarded && isReady()) rewardQualified = true
    }

    fun onClosed() {
        if (destroyed || terminal || !loaded || hidden) return
        hidden = true
        terminal = true
        // The reward goes out before hidden. The always-reward provider is only asked when the
        // reward was not already qualified.
        if (rewarded && (rewardQualified || alwaysRewardProvider()) && !rewardReported) {
            rewardReported = true
            sink.onRewarded(rewardProvider())
        }
        sink.onHidden()
    }

    fun onLoadRejected(error: MaxAdapterError) {
        if (destroyed || terminal) return
        terminal = true
        sink.onLoadFailed(error)
    }

    fun onShowWithoutLoadedAd() {
        if (destroyed || terminal) return
        terminal = true
        // A show request with no ready ad ends the lifecycle as a display failure with
        // AD_NOT_READY.
        sink.onDisplayFailed(MaxAdapterError.AD_NOT_READY)
    }

    fun destroy() {
        // Destroy tells the sink nothing; it only silences every later event.
        destroyed = true
        terminal = true
    }

    fun isReady(): Boolean = loaded && !terminal && !destroyed
}
