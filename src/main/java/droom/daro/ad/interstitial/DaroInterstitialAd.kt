/*
 * Public wrapper over a renderer and a lifecycle controller: show delegates to the renderer, and
 * dismiss destroys both, renderer first.
 */
package droom.daro.ad.interstitial

import android.content.Context

class DaroInterstitialAd internal constructor(
    private val renderer: DaroFullscreenRendererHandle,
    private val lifecycleController: DaroFullscreenLifecycleController,
) {
    fun dismiss() {
        renderer.destroy()
        lifecycleController.destroy()
    }

    fun show(context: Context) {
        renderer.show(context)
    }
}
