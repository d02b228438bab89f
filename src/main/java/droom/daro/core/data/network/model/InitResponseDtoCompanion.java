/*
 * Returns the shared, generated kotlinx.serialization serializer for InitResponseDto on every
 * call.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class InitResponseDtoCompanion {
    @NotNull
    public final KSerializer<InitResponseDto> serializer() {
        return InitResponseDto.$serializer.INSTANCE;
    }
}
