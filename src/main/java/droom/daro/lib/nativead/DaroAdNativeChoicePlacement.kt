/*
 * Lists the four corners where the native ad's AdChoices marker can be placed.
 */
package droom.daro.lib.nativead

sealed interface DaroAdNativeChoicePlacement {
    data object TopLeft : DaroAdNativeChoicePlacement
    data object TopRight : DaroAdNativeChoicePlacement
    data object BottomLeft : DaroAdNativeChoicePlacement
    data object BottomRight : DaroAdNativeChoicePlacement
}
