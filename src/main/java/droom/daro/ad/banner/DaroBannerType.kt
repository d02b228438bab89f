package droom.daro.ad.banner

import droom.daro.ad.core.model.DaroAdType

/** The banner sizes the RTB network sells, in dp; [formatName] is the format its reports carry. */
enum class DaroBannerType(
    override val formatName: String,
    override val width: Int,
    override val height: Int,
) : DaroAdType {
    BANNER("banner", 320, 50),
    MREC("mrec", 300, 250),
}
