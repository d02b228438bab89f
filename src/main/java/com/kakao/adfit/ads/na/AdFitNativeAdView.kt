package com.kakao.adfit.ads.na

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.kakao.adfit.view.ViewVisibility

/** The container of a native ad's views; the binder puts the info icon in it and tracks its exposure. */
class AdFitNativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var listener: ViewVisibility.VisibilityListener? = null

    /** This view's state as the SDK's viewability tracker reads it; the tracker hears of each change. */
    internal val visibilityState: ViewVisibility = object : ViewVisibility {
        private val view = this@AdFitNativeAdView

        override fun getWidth() = view.width
        override fun getHeight() = view.height
        override fun getVisibility() = view.visibility
        override fun isVisible() = view.visibility == VISIBLE
        override fun isAttached() = view.isAttachedToWindow
        override fun isEnabled() = view.isEnabled
        override fun isShown() = view.isShown
        override fun hasFocus() = view.hasWindowFocus()
        override fun addListener(listener: ViewVisibility.VisibilityListener?) {
            view.listener = listener
        }
    }

    // Each change goes to the tracker's handler that reads it again: being attached to
    // onLayoutChanged, being shown to onHidden, this view's visibility to onFocusGained, the
    // window's focus to onFocusChanged and the size to onFocusLost.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener?.onLayoutChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener?.onLayoutChanged()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        listener?.onHidden()
        listener?.onFocusGained()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        listener?.onFocusChanged()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        listener?.onFocusLost()
    }
}
