/*
 * Turns the optional server weights into a map keyed by each mediation type's server name.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import droom.daro.core.model.DaroMediationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class MediationWeightsDto(
    @SerialName("daro")
    val daro: Double? = null,
    @SerialName("darom")
    val darom: Double? = null,
) {
    fun toWeights(): Map<String, Double> =
        buildMap {
            // Null weights are left out, so daro=0.5 with darom absent gives a one-entry map, and
            // both absent gives an empty map.
            daro?.let { put(DaroMediationType.Daro.serverName, it) }
            darom?.let { put(DaroMediationType.DaroM.serverName, it) }
        }
}
