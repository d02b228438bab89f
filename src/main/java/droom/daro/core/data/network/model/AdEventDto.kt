/*
 * Serializable record of one ad event: creation time, event id, type and session id, with its
 * payload encoded by EventPayloadSerializer; sessionId has a default, so it may be omitted.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import droom.daro.mediation.sdk.serialization.EventPayloadSerializer
import kotlinx.serialization.Serializable

@[Keep Serializable]
data class AdEventDto(
  val createdAt: Long,

  val eventId: String,

  val eventType: String,

  @Serializable(EventPayloadSerializer::class)
  val payload: EventPayloadDto,

  val sessionId: String = "",
)
