/*
 * Hands out the shared ServerMediationWeightsDtoSerializer singleton as the typed KSerializer for
 * ServerMediationWeightsDto, for callers that need it.
 */
package droom.daro.mediation.sdk.eventlog;

import droom.daro.core.event.ServerMediationWeightsDto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ServerMediationWeightsDtoCompanion {
   @NotNull
   public final KSerializer<ServerMediationWeightsDto> serializer() {
      return ServerMediationWeightsDtoSerializer.INSTANCE;
   }
}
