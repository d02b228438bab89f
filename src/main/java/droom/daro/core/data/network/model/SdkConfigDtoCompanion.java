/*
 * Returns the shared, generated kotlinx.serialization serializer for SdkConfigDto on every call.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SdkConfigDtoCompanion {
    @NotNull
    public final KSerializer<SdkConfigDto> serializer() {
        return SdkConfigDto.$serializer.INSTANCE;
    }
}
