/*
 * Mediation init outcome: a success flag plus an optional reason, null by default.
 */
package droom.daro.core.event

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class MediationInitResultDto(
    val result: Boolean,
    val reason: String? = null
)
