package droom.daro.ad.util

import android.graphics.Rect
import android.view.View

object ViewUtil {
    // True when the view is on screen and at least `threshold` of its area is visible
    fun View.isActuallyVisible(threshold: Float = 0.5f): Boolean {
        val screenVisibleRect = Rect()
        val isOnScreen = getGlobalVisibleRect(screenVisibleRect)
        // A zero-size view gives a ratio of 0, so it counts as visible only when threshold is 0 or
        // below and it is on screen.
        val totalArea = width * height
        val visibleArea = screenVisibleRect.width() * screenVisibleRect.height()
        // For example, a 100x200 view with 100x120 showing gives 0.6, which passes the default
        // 0.5.
        val visibleRatio = if (totalArea > 0) visibleArea.toFloat() / totalArea else 0f
        return isOnScreen && visibleRatio >= threshold
    }
}
