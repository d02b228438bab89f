/*
 * Returns the shared, generated kotlinx.serialization serializer for AdEventDto on every call.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdEventDtoCompanion {
    @NotNull
    public final KSerializer<AdEventDto> serializer() {
        return AdEventDto.$serializer.INSTANCE;
    }
}
