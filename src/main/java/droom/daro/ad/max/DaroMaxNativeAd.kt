/*
 * Wraps a loaded DaroNativeAd so MAX can treat it as a MaxNativeAd. The companion builder copies
 * the ad's text, rating, icon, main image and optional media view into a MaxNativeAd.Builder,
 * which must be ready before the superclass constructor runs. When MAX prepares the ad view,
 * binding is handed back to the Daro ad. Container clicks and performClick are turned off. destroy
 * unbinds, releases the media view and then releases the ad.
 */
package droom.daro.ad.max

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.nativeAds.MaxNativeAd
import droom.daro.ad.nativead.DaroNativeAd
import droom.daro.ad.nativead.DaroNativeImage
import droom.daro.ad.nativead.internal.DaroNativeAdAdapterBridge

class DaroMaxNativeAd(
    activity: Activity,
    private val daroAd: DaroNativeAd,
) : MaxNativeAd(createBuilder(activity, daroAd)) {
    /**
     * Holds the media view the builder attached so destroy can release it; it is null when the
     * bridge created none.
     */
    private var ownedMediaView: View? = super.getMediaView()

    override fun isContainerClickable(): Boolean = false

    override fun performClick() = Unit

    override fun prepareForInteraction(
        clickableViews: MutableList<View>,
        container: ViewGroup,
    ): Boolean {
        return daroAd.bindView(
            container = container,
            clickableViews = clickableViews.ifEmpty { listOf(container) },
        )
    }

    fun destroy() {
        DaroNativeAdAdapterBridge.unbindView(daroAd)
        ownedMediaView?.let { DaroNativeAdAdapterBridge.destroyMediaView(daroAd, it) }
        // Cleared so that a repeated destroy skips destroyMediaView for this view.
        ownedMediaView = null
        DaroNativeAdAdapterBridge.destroy(daroAd)
    }

    companion object {
        private fun createBuilder(
            activity: Activity,
            ad: DaroNativeAd,
        ): MaxNativeAd.Builder {
            val builder = MaxNativeAd.Builder()
                .setAdFormat(MaxAdFormat.NATIVE)
                .setTitle(ad.headLine)
                .setAdvertiser(ad.advertiser)
                .setBody(ad.body)
                .setCallToAction(ad.ctaText)
                .setStarRating(ad.rating)

            // Icon and main image are set only when a URI string exists; otherwise the builder
            // keeps no image for them.
            ad.icon?.imageUri?.let {
                builder.setIcon(MaxNativeAd.MaxNativeAdImage(Uri.parse(it)))
            }
            ad.mainImage?.imageUri?.let {
                builder.setMainImage(MaxNativeAd.MaxNativeAdImage(Uri.parse(it)))
            }
            // The callback records a click against this activity; a null result leaves the builder
            // without a media view.
            DaroNativeAdAdapterBridge.createMediaView(ad, activity) {
                DaroNativeAdAdapterBridge.recordClick(ad, activity)
            }?.let(builder::setMediaView)
            return builder
        }
    }
}
