package com.kakao.adfit.ads.na

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** Shows a native ad's main image. */
class AdFitMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
