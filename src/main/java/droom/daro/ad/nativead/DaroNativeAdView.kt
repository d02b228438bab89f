/*
 * Hosts a bound native ad and places its media view inside a caller-supplied container.
 * setNativeAd and setMediaContainer each release the current media view, update their field, and
 * try to bind media again. That bind succeeds only once both an ad and a container are set and the
 * ad has media. The container also serves as the AdChoices obstacle, and detaching from the window
 * clears the ad without destroying it.
 */
package droom.daro.ad.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import droom.daro.ad.core.DaroAdView
import droom.daro.ad.nativead.internal.DaroNativeMediaFallbackController

/**
 * Container view that binds a [DaroNativeAd] and hosts its media view.
 */
class DaroNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DaroAdView(context, attrs, defStyleAttr) {

    private var nativeAd: DaroNativeAd? = null
    private var mediaContainer: ViewGroup? = null
    private var mediaView: View? = null
    private var fallbackController: DaroNativeMediaFallbackController? = null

    fun setMediaContainer(container: ViewGroup?) {
        // Passing the current container again is a no-op, so the media view is not rebuilt.
        if (mediaContainer === container) return
        releaseMediaView()
        mediaContainer = container
        bindMediaView()
    }

    fun setNativeAd(ad: DaroNativeAd) {
        // The old ad is unbound and its media released before the field changes, so
        // releaseMediaView destroys the view through the ad that made it.
        nativeAd?.unbindView()
        releaseMediaView()
        ad.adChoiceObstacle = { mediaContainer }

        // A failed bind leaves nativeAd null, so bindMediaView returns early and no media view is
        // attached.
        nativeAd = if (ad.bindView(this)) ad else null
        bindMediaView()
    }

    override fun onDetachedFromWindow() {
        clearNativeAd()
        super.onDetachedFromWindow()
    }

    fun clearNativeAd() {
        releaseMediaView()
        nativeAd?.unbindView()
        nativeAd = null
    }

    private fun releaseMediaView() {
        // The fallback controller is torn down first, with restoreFallback set, before the media
        // view is removed from its parent.
        fallbackController?.destroy(restoreFallback = true)
        fallbackController = null

        val view = mediaView ?: return
        mediaView = null
        view.parent?.let { parent ->
            (parent as? ViewGroup)?.removeView(view)
        }
        nativeAd?.media?.destroyView(view)
    }

    private fun bindMediaView() {
        val ad = nativeAd ?: return
        val container = mediaContainer ?: return
        val media = ad.media ?: return
        // Children are snapshotted before the media view is added, so the fallback controller
        // receives only what was there already.
        val originalChildren = (0 until container.childCount).map { index -> container.getChildAt(index) }
        var failed = false
        var loaded = false
        var controller: DaroNativeMediaFallbackController? = null
        var createdMediaView: View? = null

        // Callbacks may fire during createView, before the view and controller exist; the flags
        // record them for replay below. The guards drop callbacks from a view that a later bind
        // has replaced.
        val view = media.createView(
            container.context,
            object : DaroNativeMedia.Listener {
                override fun loaded() {
                    loaded = true
                    if (createdMediaView == null || nativeAd !== ad || mediaView !== createdMediaView) return
                    controller?.loaded()
                }

                override fun failed() {
                    failed = true
                    if (createdMediaView == null || nativeAd !== ad || mediaView !== createdMediaView) return
                    controller?.failed()
                }

                override fun click() {
                    if (createdMediaView == null || nativeAd !== ad || mediaView !== createdMediaView) return
                    ad.recordClick(container.context)
                }
            }
        )
        createdMediaView = view

        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.addView(view)
        controller = DaroNativeMediaFallbackController(container, originalChildren, view)
        mediaView = view
        fallbackController = controller
        // Replays an outcome that arrived early, and failure wins if both fired. For example,
        // failed then loaded during createView calls only controller.failed().
        when {
            failed -> controller.failed()
            loaded -> controller.loaded()
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("com.applovin", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
