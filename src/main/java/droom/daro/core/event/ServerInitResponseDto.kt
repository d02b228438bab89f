package droom.daro.core.event

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * serverResponse 아래 child property
 */
@Keep
@Serializable
data class ServerInitResponseDto(
    val feeRate: Float? = null,
    val isAdUnitsEmpty: Boolean? = null,
    val sdkConfig: ServerSdkConfigDto? = null,
)
