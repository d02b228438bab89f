/*
 * Exposes internal members of DaroNativeAd and its DaroNativeMedia to callers outside those
 * classes, forwarding each call unchanged. The media calls return null, or do nothing, when the ad
 * has no media.
 */
package droom.daro.ad.nativead.internal

import android.content.Context
import android.view.View
import droom.daro.ad.nativead.DaroNativeAd
import droom.daro.ad.nativead.DaroNativeMedia

object DaroNativeAdAdapterBridge {
    /**
     * Routes load, failure and click callbacks through the internal Listener overload of
     * DaroNativeMedia.createView.
     */
    fun createMediaView(
        ad: DaroNativeAd,
        context: Context,
        onLoaded: () -> Unit,
        onFailure: () -> Unit,
        onClick: () -> Unit,
    ): View? {
        val media = ad.media ?: return null
        return media.createView(
            context,
            object : DaroNativeMedia.Listener {
                override fun loaded() {
                    onLoaded()
                }

                override fun failed() {
                    onFailure()
                }

                override fun click() {
                    onClick()
                }
            },
        )
    }

    /**
     * Click-only variant; no load or failure callbacks are delivered.
     */
    fun createMediaView(
        ad: DaroNativeAd,
        context: Context,
        onClick: () -> Unit,
    ): View? {
        val media = ad.media ?: return null
        return media.createView(context, onClick)
    }

    /**
     * When the ad has no media, this does nothing.
     */
    fun destroyMediaView(ad: DaroNativeAd, view: View) {
        ad.media?.destroyView(view)
    }

    fun recordClick(ad: DaroNativeAd, context: Context): Boolean =
        ad.recordClick(context)

    fun unbindView(ad: DaroNativeAd) {
        ad.unbindView()
    }

    fun destroy(ad: DaroNativeAd) {
        ad.destroy()
    }
}
