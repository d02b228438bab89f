/*
 * A light popup unit carrying options, implementing DaroAdUnit directly with a fixed LIGHT_POPUP
 * format.
 */
package droom.daro.core.adunit

import droom.daro.core.model.DaroLightPopupAdOptions

public data class DaroLightPopupAdUnit(
    override val adUnitKey: String,
    val options: DaroLightPopupAdOptions = DaroLightPopupAdOptions()
) : DaroAdUnit {

    override val format: DaroAdUnit.Format = DaroAdUnit.Format.LIGHT_POPUP
}
