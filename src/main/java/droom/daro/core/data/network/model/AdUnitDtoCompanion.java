/*
 * Returns the shared, generated kotlinx.serialization serializer for AdUnitDto on every call.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdUnitDtoCompanion {
    @NotNull
    public final KSerializer<AdUnitDto> serializer() {
        return AdUnitDto.$serializer.INSTANCE;
    }
}
