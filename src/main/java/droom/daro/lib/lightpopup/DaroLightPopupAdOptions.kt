/*
 * Bundles the colors and close-button text for a light popup ad, all with built-in defaults; as a
 * data class, callers can override single values by named arguments or copy.
 */
package droom.daro.lib.lightpopup

import android.graphics.Color

data class DaroLightPopupAdOptions(
    val backgroundColor: Int = Color.parseColor("#B2121416"),
    val containerColor: Int = Color.parseColor("#121416"),
    val adMarkLabelTextColor: Int = Color.parseColor("#F7FAFF"),
    val adMarkLabelBackgroundColor: Int = Color.parseColor("#3E434F"),
    val titleColor: Int = Color.parseColor("#F7FAFF"),
    val bodyColor: Int = Color.parseColor("#B6BECC"),
    val ctaBackgroundColor: Int = Color.parseColor("#EB2640"),
    val ctaTextColor: Int = Color.parseColor("#FFFFFF"),
    val closeButtonText: String = "Close",
    val closeButtonColor: Int = Color.parseColor("#F7FAFF")
)
