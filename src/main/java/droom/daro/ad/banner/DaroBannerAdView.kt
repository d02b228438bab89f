/*
 * A banner ad container view that hosts one inner prebid view, sizes it from the banner type's
 * dimensions and relays every ad callback it gets to an optional listener. The host sets a
 * listener with setAdListener and then calls loadAd; the inner view reports events back to this
 * view, which forwards them outward. destroy clears the listener before tearing down the inner
 * view, so later callbacks are dropped unless a listener is set again.
 */
package droom.daro.ad.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout

import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import droom.daro.ad.banner.internal.DaroBannerPrebidView
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.DaroAdView
import droom.daro.ad.core.model.DaroAdError

import kotlin.math.roundToInt

class DaroBannerAdView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DaroAdView(context, attrs, defStyleAttr), DaroAdListener {

    /**
     * Null until setAdListener is called; any callback that arrives while it is null is dropped by
     * the safe-call forwarding below.
     */
    private var adListener: DaroAdListener? = null
    private val prebidView = DaroBannerPrebidView(context)

    init {
            // Registering this view as the inner view's listener is what lets each override below
            // receive events and pass them on.
            prebidView.setAdListener(this)
            addView(prebidView)
    }

    fun setAdListener(listener: DaroAdListener) {
            this.adListener = listener
    }

    internal fun destroy() {
            adListener = null
            prebidView.destroy()
            removeAllViews()
    }

    @JvmOverloads
    fun loadAd(adUnitId: String, adType: DaroBannerType, position: DaroBannerPosition = DaroBannerPosition.UNKNOWN) {
            val width = adType.width
            val height = adType.height

            // Treats the type's width and height as dp, e.g. 320x50 at density 2.75 gives 880x138
            // pixels, since 137.5 rounds up to 138.
            val density = context.resources.displayMetrics.density
            // Params are set before the load starts so the inner view is centered at the exact ad
            // size, whatever size the container itself has.
            prebidView.layoutParams = FrameLayout.LayoutParams(
                            (width * density).roundToInt(),
                            (height * density).roundToInt()
            ).apply { gravity = Gravity.CENTER }

            prebidView.loadAd(adUnitId, adType, position)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onAdClick() {
            adListener?.onAdClick()
    }

    override fun onAdClosed() {
            adListener?.onAdClosed()
    }

    override fun onAdFetchFailed(code: DaroAdError) {
            adListener?.onAdFetchFailed(code)
    }

    override fun onAdFetchSucceeded() {
            adListener?.onAdFetchSucceeded()
    }

    override fun onAdImpression() {
            adListener?.onAdImpression()
    }

    /**
     * Like the other callbacks, this one is forwarded to adListener.
     */
    override fun onAdOpened() {
            adListener?.onAdOpened()
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Report the touch to SafeDK's touch detection before normal dispatch
        DetectTouchUtils.viewOnTouch("com.applovin",this@DaroBannerAdView,me)
        return super.dispatchTouchEvent(me)
    }
}
