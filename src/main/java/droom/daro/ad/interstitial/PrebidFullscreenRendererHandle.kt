/*
 * Adapts the Prebid fullscreen renderer to DaroFullscreenRendererHandle by passing each call
 * straight to the wrapped renderer; the only conversion is turning OMID verification resources
 * into Prebid's own type before HTML rendering.
 */
package droom.daro.ad.interstitial

import android.app.Dialog
import android.content.Context
import android.view.View
import org.prebid.mobile.daro.DaroPrebidFullscreenRenderer
import org.prebid.mobile.daro.DaroPrebidOmidVerificationResource

class PrebidFullscreenRendererHandle(
    private val renderer: DaroPrebidFullscreenRenderer
) : DaroFullscreenRendererHandle {
    /**
     * A null listener is passed through as well; a non-null listener receives the shown Dialog and
     * may return a View.
     */
    override fun setDialogShownListener(listener: ((Dialog) -> View?)?) {
        renderer.setDialogListener(listener)
    }

    override fun renderHtml(
        html: String,
        width: Int,
        height: Int,
        rewarded: Boolean,
        omidVerificationResources: List<DaroFullscreenRenderPlan.OmidVerificationResource>
    ) {
        // Each OMID resource is copied field by field (src, vendor, params) into a
        // DaroPrebidOmidVerificationResource, and an empty list becomes an empty list.
        renderer.renderHtml(
            html,
            width,
            height,
            rewarded,
            omidVerificationResources.map { resource ->
                DaroPrebidOmidVerificationResource(
                    resource.src,
                    resource.vendor,
                    resource.params
                )
            }
        )
    }

    /**
     * Unlike renderHtml, the VAST path passes no OMID verification list to the renderer.
     */
    override fun renderVast(vastXml: String, width: Int, height: Int, rewarded: Boolean) {
        renderer.renderVast(
            vastXml,
            width,
            height,
            rewarded
        )
    }

    override fun setSkipDelaySeconds(seconds: Int) {
        renderer.setSkipDelaySeconds(seconds)
    }

    override fun setInitialMuted(muted: Boolean) {
        renderer.setInitialMuted(muted)
    }

    override fun setClickThroughUrl(url: String?) {
        renderer.setClickThroughUrl(url)
    }

    override fun show(context: Context) {
        renderer.show(context)
    }

    /**
     * Releases the wrapped renderer; this handle keeps no state apart from that renderer.
     */
    override fun destroy() {
        renderer.destroy()
    }
}
