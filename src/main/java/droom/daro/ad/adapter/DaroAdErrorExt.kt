/*
 * Maps a DaroAdError to a Google Mobile Ads AdError, using the enum ordinal as code and a fixed
 * domain.
 */
package droom.daro.ad.adapter

import com.google.android.gms.ads.AdError
import droom.daro.ad.core.model.DaroAdError

internal const val DARO_AD_ERROR_DOMAIN = "so.daro"

internal fun DaroAdError.toAdError(message: String = "DaroAdError: ${this.name}"): AdError = AdError(
    this.ordinal,
    message,
    DARO_AD_ERROR_DOMAIN
)
