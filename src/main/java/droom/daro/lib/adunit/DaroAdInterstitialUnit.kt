/*
 * Holds an interstitial ad unit's ids and reads its APS slot UUID from manifest meta-data, giving
 * an empty string when the lookup returns null.
 */
package droom.daro.lib.adunit

import android.content.Context

import droom.daro.lib.util.ManifestUtils

data class DaroAdInterstitialUnit(
    override val unitId: String,
    override val placementName: String,
) : DaroAdUnit {
    internal fun getApsSlotUUID(context: Context): String {
        return ManifestUtils.getManifestMetaData(context, "APS_SLOT_UUID_INTERSTITIAL") ?: ""
    }
}
