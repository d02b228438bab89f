package droom.daro.ad.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Base of the RTB network's ad views (banner, native): the container the rendered ad is put in. */
abstract class DaroAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
