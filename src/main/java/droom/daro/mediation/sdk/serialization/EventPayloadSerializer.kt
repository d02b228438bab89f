package droom.daro.mediation.sdk.serialization

import droom.daro.core.data.network.model.EventPayloadDto
import kotlinx.serialization.KSerializer

/**
 * [EventPayloadTransformer] as the Kotlin object the serialization plugin can name in a
 * `@Serializable(with = ...)` annotation (it cannot name the Java class).
 */
internal object EventPayloadSerializer : KSerializer<EventPayloadDto> by EventPayloadTransformer.INSTANCE
