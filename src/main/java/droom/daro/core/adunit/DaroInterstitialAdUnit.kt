/*
 * An interstitial unit; data-class equality compares only adUnitKey, since the format is fixed.
 */
package droom.daro.core.adunit

public data class DaroInterstitialAdUnit(
    override val adUnitKey: String
): DaroDefaultAdUnit {
    override val format: DaroAdUnit.Format = DaroAdUnit.Format.INTERSTITIAL
}
