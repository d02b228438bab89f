/*
 * An app-open unit whose format getter always returns APP_OPEN.
 */
package droom.daro.core.adunit

public data class DaroAppOpenAdUnit(
    override val adUnitKey: String
): DaroDefaultAdUnit {
    override val format: DaroAdUnit.Format
        get() = DaroAdUnit.Format.APP_OPEN
}
