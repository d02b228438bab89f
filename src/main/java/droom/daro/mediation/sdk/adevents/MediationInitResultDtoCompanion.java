/*
 * Returns the single shared MediationInitResultDtoSerializer as the KSerializer for
 * MediationInitResultDto, so every call yields the same instance.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.core.event.MediationInitResultDto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class MediationInitResultDtoCompanion {
    @NotNull
    public final KSerializer<MediationInitResultDto> serializer() {
        return MediationInitResultDtoSerializer.INSTANCE;
    }
}
