/*
 * Wraps the SDK config's optional mediation weights, which stay null when the payload omits them.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class SdkConfigDto(
    @SerialName("mediationWeights")
    val mediationWeights: MediationWeightsDto? = null,
)
