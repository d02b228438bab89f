/*
 * Serializable pair of optional Double weights, both null when absent.
 */
package droom.daro.core.event

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ServerMediationWeightsDto(
    val daro: Double? = null,
    val darom: Double? = null,
)
