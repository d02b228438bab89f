/*
 * Serializable server init outcome; every field but elapsed may be null, and elapsed defaults to
 * zero.
 */
package droom.daro.core.event

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ServerInitResultDto(
    val statusCode: Int? = null,
    val serverResponse: ServerInitResponseDto? = null,
    val serverMessage: String? = null,
    val errorMessage: String? = null,
    val elapsed: Long = 0L,
)
