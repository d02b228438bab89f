/*
 * Holds one ad unit as deserialized network data and turns its nested display settings into the
 * mediation SDK's DisplayConfig.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import droom.daro.mediation.sdk.config.DisplayConfig
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, every field here has a default, so a missing key in the input yields
 * an empty string or null instead of failing.
 */
@Serializable
@Keep
internal data class AdUnitDto(
    val daroAdUnitId: String = "",
    val sdkKey: String? = null,
    val name: String? = null,
    val type: String? = null,
    val mediationAdUnitId: String = "",
    val refreshInterval: Int? = null,
    val displayConfig: DisplayConfigDto? = null,
    val mediationAdUnitIds: Map<String, String>? = null,
) {
    fun toDisplayConfig(): DisplayConfig? = displayConfig?.toDomain(type)
}
