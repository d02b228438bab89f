/*
 * Hands out the single shared InitReportDtoSerializer as the KSerializer for InitReportDto, so
 * every call returns that same object.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.core.event.InitReportDto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class InitReportDtoCompanion {
    @NotNull
    public final KSerializer<InitReportDto> serializer() {
        return InitReportDtoSerializer.INSTANCE;
    }
}
