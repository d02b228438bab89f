package droom.daro.core.listener

import droom.daro.core.model.DaroAdInfo

/** Click and impression callbacks shared by every ad type. */
interface DaroAdListener {
    fun onAdClicked(adInfo: DaroAdInfo) {}

    fun onAdImpression(adInfo: DaroAdInfo) {}
}
