/*
 * Translates library native-ad settings into AdMob constants: an AdChoices corner placement and a
 * media aspect ratio, both consumed when the loader builds its NativeAdOptions.
 */
package droom.daro.lib.nativead

import com.google.android.gms.ads.MediaAspectRatio
import com.google.android.gms.ads.nativead.NativeAdOptions

@NativeAdOptions.AdChoicesPlacement
fun DaroAdNativeChoicePlacement.toAdChoicesPlacement() = when (this) {
    DaroAdNativeChoicePlacement.TopLeft -> NativeAdOptions.ADCHOICES_TOP_LEFT
    DaroAdNativeChoicePlacement.TopRight -> NativeAdOptions.ADCHOICES_TOP_RIGHT
    DaroAdNativeChoicePlacement.BottomLeft -> NativeAdOptions.ADCHOICES_BOTTOM_LEFT
    DaroAdNativeChoicePlacement.BottomRight -> NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
}

/**
 * True requests landscape media only; false accepts any aspect ratio.
 */
@MediaAspectRatio
fun Boolean.toMediaAspectRation() = when (this) {
    true -> MediaAspectRatio.LANDSCAPE
    false -> MediaAspectRatio.ANY
}
