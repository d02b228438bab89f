/*
 * Hands out the shared ServerInitResultDtoSerializer INSTANCE as the kotlinx serializer for
 * ServerInitResultDto.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.core.event.ServerInitResultDto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ServerInitResultDtoCompanion {
    @NotNull
    public final KSerializer<ServerInitResultDto> serializer() {
        return ServerInitResultDtoSerializer.INSTANCE;
    }
}
