/*
 * A rewarded unit keyed by string; its format is always REWARDED_VIDEO.
 */
package droom.daro.core.adunit

public data class DaroRewardedAdUnit(
    override val adUnitKey: String
): DaroDefaultAdUnit {
    override val format: DaroAdUnit.Format = DaroAdUnit.Format.REWARDED_VIDEO
}
