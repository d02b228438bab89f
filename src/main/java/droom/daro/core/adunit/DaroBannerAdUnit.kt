/*
 * A banner unit whose format is taken from its size.
 */
package droom.daro.core.adunit

import droom.daro.core.model.DaroBannerSize

public data class DaroBannerAdUnit(
    override val adUnitKey: String,
    val bannerSize: DaroBannerSize
): DaroViewAdUnit {
    /**
     * Set once at construction: the MREC size maps to the MREC format, and every other size maps
     * to BANNER.
     */
    override val format: DaroAdUnit.Format =
        if (bannerSize == DaroBannerSize.MREC) DaroAdUnit.Format.MREC else DaroAdUnit.Format.BANNER
}
