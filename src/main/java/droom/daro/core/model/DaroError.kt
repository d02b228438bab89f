/*
 * Error payload holding a numeric code, error enum, message, optional network name and a latency
 * that defaults to 0.
 */
package droom.daro.core.model

import androidx.annotation.Keep

/**
 * Public error payload.
 */
@Keep
data class DaroError(
    val errorCode: Int,
    val errorCodeName: DaroErrorCode,
    val errorMessage: String,
    val networkName: String? = null,
    val latency: Int = 0,
) {
    companion object
}
