package droom.daro.core.model

import androidx.annotation.Keep

/**
 * ILRD paid-event payload.
 */
@Keep
data class DaroAdRevenue(
    val valueMicros: Long,
    val currencyCode: String,
    val precision: Int,
)
