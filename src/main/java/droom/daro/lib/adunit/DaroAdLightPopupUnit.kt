/*
 * Plain holder for a light popup unit's id and placement name.
 */
package droom.daro.lib.adunit

class DaroAdLightPopupUnit(
    override val unitId: String,
    override val placementName: String,
) : DaroAdUnit
