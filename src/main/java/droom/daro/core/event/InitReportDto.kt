/*
 * Init report pairing raw mediation JSON with an optional server init result, null by default.
 */
package droom.daro.core.event

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Keep
@Serializable
data class InitReportDto(
    val mediationResult: JsonObject,
    val serverResult: ServerInitResultDto? = null,
)
