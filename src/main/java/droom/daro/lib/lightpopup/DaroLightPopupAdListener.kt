/*
 * Callbacks that report whether a light popup was shown, failed to show, or was dismissed.
 */
package droom.daro.lib.lightpopup

interface DaroLightPopupAdListener {
  fun onShown()
  fun onFailedToShow(message: String)
  fun onDismiss()
}
