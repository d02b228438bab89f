/*
 * Extends the Prebid render handle with fullscreen calls. renderHtml and renderVast mirror the
 * planner's Html and Vast plans, alongside click-through, mute and skip settings and show.
 */
package droom.daro.ad.interstitial

import android.app.Dialog
import android.content.Context
import android.view.View
import org.prebid.mobile.daro.DaroPrebidRenderHandle

internal interface DaroFullscreenRendererHandle : DaroPrebidRenderHandle {
    /**
     * Defaults to a no-op, so implementations may ignore the dialog callback.
     */
    fun setDialogShownListener(listener: ((Dialog) -> View?)?) {
    }

    fun renderHtml(
        html: String,
        width: Int,
        height: Int,
        rewarded: Boolean,
        omidVerificationResources: List<DaroFullscreenRenderPlan.OmidVerificationResource>,
    )

    fun renderVast(
        vastXml: String,
        width: Int,
        height: Int,
        rewarded: Boolean,
    )

    fun setClickThroughUrl(url: String?)

    fun setInitialMuted(muted: Boolean)

    fun setSkipDelaySeconds(seconds: Int)

    fun show(context: Context)
}
