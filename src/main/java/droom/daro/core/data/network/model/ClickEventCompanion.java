/*
 * Returns the shared, generated kotlinx.serialization serializer for the ClickEvent payload type.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ClickEventCompanion {
    @NotNull
    public final KSerializer<EventPayloadDto.ClickEvent> serializer() {
        return EventPayloadDto.ClickEvent.$serializer.INSTANCE;
    }
}
