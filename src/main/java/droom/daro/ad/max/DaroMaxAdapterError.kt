/*
 * Maps Daro ad errors to MAX adapter errors. Load errors pick a MAX category by error kind, while
 * display errors always use AD_DISPLAY_FAILED. Both pass the Daro error's ordinal and name into
 * the resulting MaxAdapterError.
 */
package droom.daro.ad.max

import com.applovin.mediation.adapter.MaxAdapterError
import droom.daro.ad.core.model.DaroAdError

internal fun DaroAdError.toMaxLoadError(): MaxAdapterError = when (this) {
    DaroAdError.NETWORK_ERROR -> MaxAdapterError.NO_CONNECTION
    DaroAdError.NO_FILL -> MaxAdapterError.NO_FILL
    DaroAdError.TIMEOUT -> MaxAdapterError.TIMEOUT
    DaroAdError.INVALID_RESPONSE -> MaxAdapterError.SERVER_ERROR
    // Markup and parsing failures both surface as BAD_REQUEST.
    DaroAdError.INVALID_MARKUP, DaroAdError.PARSING_ERROR -> MaxAdapterError.BAD_REQUEST
    DaroAdError.SDK_NOT_INITIALIZED -> MaxAdapterError.NOT_INITIALIZED
    DaroAdError.NOT_SUPPORTED_AD_FORMAT -> MaxAdapterError.INVALID_CONFIGURATION
    DaroAdError.INTERNAL_ERROR, DaroAdError.UNKNOWN -> MaxAdapterError.INTERNAL_ERROR
}.let { MaxAdapterError(it, ordinal, name) }

internal fun DaroAdError.toMaxDisplayError(): MaxAdapterError {
    return MaxAdapterError(
        MaxAdapterError.AD_DISPLAY_FAILED,
        ordinal,
        name,
    )
}
