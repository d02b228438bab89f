/*
 * Fixed banner sizes in dp, converted to pixels using the given context's screen density.
 */
package droom.daro.core.model

import android.content.Context

enum class DaroBannerSize(val width: Int, val height: Int) {
    /**
     * 배너 사이즈 (320x50 dp).
     */
    Banner(320, 50),

    /**
     * Mobile rectangle 로 불림 (300x250).
     */
    MREC(300, 250),
    ;

    /**
     * Multiplies dp by density and rounds, so both getters below return pixels; e.g. 50 dp at
     * density 2.625 gives 131.
     */
    private fun convertDpToPx(context: Context, dp: Int) =
        Math.round(dp * context.resources.displayMetrics.density)

    fun getWidthInDp(context: Context) = convertDpToPx(context, width)

    fun getHeightInDp(context: Context) = convertDpToPx(context, height)
}
