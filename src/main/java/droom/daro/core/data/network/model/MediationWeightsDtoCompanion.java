/*
 * Returns the shared, generated kotlinx.serialization serializer for MediationWeightsDto on every
 * call.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class MediationWeightsDtoCompanion {
    @NotNull
    public final KSerializer<MediationWeightsDto> serializer() {
        return MediationWeightsDto.$serializer.INSTANCE;
    }
}
