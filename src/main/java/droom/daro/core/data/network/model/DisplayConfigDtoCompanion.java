/*
 * Returns the shared, generated kotlinx.serialization serializer for DisplayConfigDto on every
 * call.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class DisplayConfigDtoCompanion {
    @NotNull
    public final KSerializer<DisplayConfigDto> serializer() {
        return DisplayConfigDto.$serializer.INSTANCE;
    }
}
