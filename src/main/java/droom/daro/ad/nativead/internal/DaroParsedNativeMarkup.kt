/*
 * Pairs decoded native markup with the JSON text it was decoded from.
 */
package droom.daro.ad.nativead.internal

import droom.daro.ad.network.model.DaroAdResponse

internal data class DaroParsedNativeMarkup(
    val markup: DaroAdResponse.NativeAdMarkup,
    val normalizedMarkup: String,
)
