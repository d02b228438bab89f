package droom.daro.bid.nativead

import droom.daro.ad.core.model.DaroAdType

/** The ad type native impressions and clicks are reported under: format "native", no size. */
object NativeAdType : DaroAdType {
    override val formatName: String = "native"
    override val width: Int? = null
    override val height: Int? = null
}
