/*
 * Returns the shared, generated kotlinx.serialization serializer for the ClientLogEvent payload
 * type.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ClientLogEventCompanion {
    @NotNull
    public final KSerializer<EventPayloadDto.ClientLogEvent> serializer() {
        return EventPayloadDto.ClientLogEvent.$serializer.INSTANCE;
    }
}
