/*
 * Hands out the shared InitReportDtoSerializer singleton as the typed KSerializer for
 * InitReportDto.
 */
package droom.daro.mediation.sdk.eventlog;

import droom.daro.core.event.InitReportDto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class InitReportDtoCompanion {
   @NotNull
   public final KSerializer<InitReportDto> serializer() {
      return InitReportDtoSerializer.INSTANCE;
   }
}
