/*
 * Returns the shared, generated kotlinx.serialization serializer for the AdResponse payload type.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdResponseCompanion {
    @NotNull
    public final KSerializer<EventPayloadDto.AdResponse> serializer() {
        return EventPayloadDto.AdResponse.$serializer.INSTANCE;
    }
}
