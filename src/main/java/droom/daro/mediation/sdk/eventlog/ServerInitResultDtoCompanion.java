/*
 * Hands out the shared ServerInitResultDtoSerializer singleton as the typed KSerializer for
 * ServerInitResultDto, so no new serializer is built for each call.
 */
package droom.daro.mediation.sdk.eventlog;

import droom.daro.core.event.ServerInitResultDto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ServerInitResultDtoCompanion {
   @NotNull
   public final KSerializer<ServerInitResultDto> serializer() {
      return ServerInitResultDtoSerializer.INSTANCE;
   }
}
