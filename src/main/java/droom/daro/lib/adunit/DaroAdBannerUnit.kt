/*
 * Holds a banner ad unit's ids, size and refresh interval, and reads its APS slot UUID from the
 * app manifest's meta-data.
 */
package droom.daro.lib.adunit

import android.content.Context

import droom.daro.lib.banner.DaroAdBannerSize
import droom.daro.lib.util.ManifestUtils

data class DaroAdBannerUnit(
    override val unitId: String,
    override val placementName: String,
    val bannerSize: DaroAdBannerSize,
    val refreshSeconds: Int,
) : DaroAdUnit {
    internal fun getApsSlotUUID(context: Context): String {
        // MediumRectangle reads the MREC key, and every other size, Banner included, falls back to
        // the banner key.
        val resKey = if (bannerSize == DaroAdBannerSize.MediumRectangle) {
            "APS_SLOT_UUID_MREC"
        } else if (bannerSize == DaroAdBannerSize.Banner) {
            "APS_SLOT_UUID_BANNER"
        } else {
            "APS_SLOT_UUID_BANNER"
        }
        // A null lookup result becomes an empty string.
        return ManifestUtils.getManifestMetaData(context, resKey) ?: ""
    }
}
