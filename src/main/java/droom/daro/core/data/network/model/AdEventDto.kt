package droom.daro.core.data.network.model

import androidx.annotation.Keep
import droom.daro.mediation.sdk.serialization.EventPayloadTransformer
import kotlinx.serialization.Serializable

@[Keep Serializable]
/**
 * The payload goes through EventPayloadTransformer. The sessionId default applies when the field
 * is absent.
 */
data class AdEventDto(
  val createdAt: Long,

  val eventId: String,

  val eventType: String,

  @Serializable(EventPayloadTransformer::class)
  val payload: EventPayloadDto,

  val sessionId: String = "",
)
