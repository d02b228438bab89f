/*
 * An ImageView for ad information, fixed at 20 dp square, clickable and focusable, with high
 * elevation so it draws above its siblings. Each touch is first passed to DetectTouchUtils with
 * "com.applovin" before normal dispatch.
 */
package droom.daro.ad.adchoice

import android.content.Context
import android.view.MotionEvent
import android.widget.ImageView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import kotlin.math.roundToInt
import org.prebid.mobile.core.R

class DaroAdChoiceInfoButton(context: Context) : ImageView(context) {
    val sizePx: Int = (20 * resources.displayMetrics.density).roundToInt()

    init {
        setImageResource(R.drawable.daro_ad_choice)
        scaleType = ScaleType.FIT_CENTER
        id = R.id.daro_ad_choice
        contentDescription = "Ad information"
        isClickable = true
        isFocusable = true
        elevation = 100f
    }

    /**
     * Ignores the parent's specs, so it always measures sizePx square, e.g. 55×55 at density 2.75.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(sizePx, sizePx)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("com.applovin", this, ev)
        return super.dispatchTouchEvent(ev)
    }
}
