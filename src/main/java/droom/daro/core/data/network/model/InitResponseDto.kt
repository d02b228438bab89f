/*
 * The decoded init response; any field the payload omits takes its default: null ad units and SDK
 * config, an empty mediation platform, and a fee rate of 0.2.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class InitResponseDto(
    @SerialName("adUnits")
    val adUnits: List<AdUnitDto>? = null,
    @SerialName("mediationPlatform")
    val mediationPlatform: String = "",
    @SerialName("feeRate")
    val feeRate: Float = 0.2f,
    @SerialName("sdkConfig")
    val sdkConfig: SdkConfigDto? = null,
)
