/*
 * Hosts an AdMob NativeAdView inside a FrameLayout and implements the DaroNativeAdViewContainer
 * setters, which register the caller's asset views on it. A caller supplies its layout through
 * setAdView, registers the headline, body, media and other asset views, then binds a loaded ad
 * with setNativeAd. The NativeAdView fills the container and is attached to it only once.
 */
package droom.daro.lib.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.google.android.gms.ads.nativead.NativeAdView
import droom.daro.lib.nativead.media.DaroMediaView

class InternalDaroAdNativeViewContainer : FrameLayout, DaroNativeAdViewContainer {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    
    /**
     * Created on first access and sized to fill this container; it is not attached until setAdView
     * runs.
     */
    private val nativeAdView by lazy {
        NativeAdView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    // Wraps the given view in the native ad view and attaches that to this container, each only once.
    fun setAdView(view: View) {
        // Passing the same view again changes nothing; a different view replaces whatever layout
        // was there before.
        if (!nativeAdView.children.contains(view)) {
            nativeAdView.removeAllViews()
            nativeAdView.addView(view)
        }

        if (!this.children.contains(nativeAdView)) {
            addView(nativeAdView)
        }
    }

    override fun setAdvertiserView(view: View) {
        nativeAdView.advertiserView = view
    }

    override fun setBodyView(view: View) {
        nativeAdView.bodyView = view
    }

    override fun setCallToActionView(view: View) {
        nativeAdView.callToActionView = view
    }

    override fun setClickConfirmingView(view: View) {
        nativeAdView.setClickConfirmingView(view)
    }

    override fun setHeadlineView(view: View) {
        nativeAdView.headlineView = view
    }

    override fun setIconView(view: View) {
        nativeAdView.iconView = view
    }

    override fun setImageView(view: View) {
        nativeAdView.imageView = view
    }

    /**
     * Reading mediaView creates the inner MediaView and attaches it to the DaroMediaView if that
     * has not happened yet.
     */
    override fun setMediaView(view: DaroMediaView) {
        nativeAdView.mediaView = view.mediaView
    }

    internal fun setNativeAd(nativeAd: DaroNativeAd) {
        nativeAdView.setNativeAd(nativeAd.nativeAd)
    }

    override fun setPriceView(view: View) {
        nativeAdView.priceView = view
    }

    override fun setStarRatingView(view: View) {
        nativeAdView.starRatingView = view
    }

    override fun setStoreView(view: View) {
        nativeAdView.storeView = view
    }
}
