/*
 * A native view unit keyed by string, with a fixed NATIVE format.
 */
package droom.daro.core.adunit

public data class DaroNativeAdUnit(
    override val adUnitKey: String
): DaroViewAdUnit {
    override val format: DaroAdUnit.Format = DaroAdUnit.Format.NATIVE
}
