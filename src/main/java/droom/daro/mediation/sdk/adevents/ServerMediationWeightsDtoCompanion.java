/*
 * Returns the single shared ServerMediationWeightsDtoSerializer as the KSerializer for
 * ServerMediationWeightsDto, so each call yields that same instance.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.core.event.ServerMediationWeightsDto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ServerMediationWeightsDtoCompanion {
    @NotNull
    public final KSerializer<ServerMediationWeightsDto> serializer() {
        return ServerMediationWeightsDtoSerializer.INSTANCE;
    }
}
