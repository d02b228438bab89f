/*
 * Returns the shared, generated kotlinx.serialization serializer for the AdRequestEvent payload
 * type.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdRequestEventCompanion {
    @NotNull
    public final KSerializer<EventPayloadDto.AdRequestEvent> serializer() {
        return EventPayloadDto.AdRequestEvent.$serializer.INSTANCE;
    }
}
