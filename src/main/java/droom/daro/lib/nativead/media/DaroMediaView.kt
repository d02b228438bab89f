/*
 * Provides a FrameLayout that lazily embeds an AdMob MediaView and forwards the scale type and
 * media content to it. The native ad container registers that inner view as the ad's media view.
 */
package droom.daro.lib.nativead.media

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.nativead.MediaView

class DaroMediaView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * First access creates the MediaView, centres it at full size and adds it as this layout's
     * child, so it appears only once something touches it.
     */
    internal val mediaView by lazy {
        MediaView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).also { it.gravity = Gravity.CENTER }
            
            this@DaroMediaView.addView(this)
        }
    }

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        mediaView.setImageScaleType(scaleType)
    }

    fun setMediaContent(content: DaroMediaContent?) {
        mediaView.setMediaContent(content?.mediaContent)
    }
}
