/*
 * Returns the shared, generated kotlinx.serialization serializer for the ImpressionEvent payload
 * type.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ImpressionEventCompanion {
    @NotNull
    public final KSerializer<EventPayloadDto.ImpressionEvent> serializer() {
        return EventPayloadDto.ImpressionEvent.$serializer.INSTANCE;
    }
}
