/*
 * Callbacks a caller receives when an interstitial is shown, dismissed, fails to show, or records
 * an impression.
 */
package droom.daro.lib.interstitial

interface DaroInterstitialAdListener {
  fun onShown()
  fun onDismiss()
  fun onFailedToShow(message: String)
  fun onImpression()
}
