/*
 * Data holder for a native ad unit's ids and refresh interval.
 */
package droom.daro.lib.adunit

data class DaroAdNativeUnit(
    override val unitId: String,
    override val placementName: String,
    val refreshSeconds: Int,
) : DaroAdUnit
