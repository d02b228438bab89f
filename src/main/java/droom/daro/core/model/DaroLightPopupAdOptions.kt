package droom.daro.core.model

import android.graphics.Color

/**
 * Style options for the light popup ad.
 *
 * All colors are stored as packed ARGB ints (the same shape returned by
 * [Color.parseColor]).
 */
data class DaroLightPopupAdOptions(
        val backgroundColor: Int = Color.parseColor("#E6000000"),
        val containerColor: Int = Color.parseColor("#18181B"),
        val adMarkLabelTextColor: Int = Color.parseColor("#FFFFFF"),
        val adMarkLabelBackgroundColor: Int = Color.parseColor("#33FFFFFF"),
        val titleColor: Int = Color.parseColor("#F7FAFF"),
        val bodyColor: Int = Color.parseColor("#71717A"),
        val ctaBackgroundColor: Int = Color.parseColor("#FC314C"),
        val ctaTextColor: Int = Color.parseColor("#FFFFFF"),
        val closeButtonText: String = "Close",
        val closeButtonColor: Int = Color.parseColor("#F7FAFF")
)
