/*
 * Converts a Google Mobile Ads load failure into a DaroError, keeping only its message.
 */
package droom.daro.lib.model

import com.google.android.gms.ads.LoadAdError

fun LoadAdError.toDaroError() = DaroError(this.message)
