package droom.daro.core.event

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 서버 SDK config dto.
 */
@Serializable
@Keep
data class ServerSdkConfigDto(
    /** 서버 mediationWeights. null 이면 값이 없다는 의미. */
    val mediationWeights: ServerMediationWeightsDto? = null
)
