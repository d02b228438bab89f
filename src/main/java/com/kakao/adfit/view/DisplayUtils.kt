package com.kakao.adfit.view

import android.content.Context
import android.graphics.Point

object DisplayUtils {
    /** The screen's size in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): Point = context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
}
