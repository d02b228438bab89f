/*
 * Returns the shared, generated kotlinx.serialization serializer for the AdResponseError payload
 * type.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdResponseErrorCompanion {
    @NotNull
    public final KSerializer<EventPayloadDto.AdResponseError> serializer() {
        return EventPayloadDto.AdResponseError.$serializer.INSTANCE;
    }
}
