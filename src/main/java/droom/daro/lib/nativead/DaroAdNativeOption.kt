/*
 * Gathers the options used each time a native ad is requested, with defaults.
 */
package droom.daro.lib.nativead

data class DaroAdNativeOption(
    val forceLandscape: Boolean = false,
    // AdChoices placement.
    val adChoicePlacement: DaroAdNativeChoicePlacement = DaroAdNativeChoicePlacement.TopRight,
    val returnUrlsForImageAssets: Boolean = false,
)
