/*
 * Hands out the shared ServerInitResponseDtoSerializer INSTANCE as the kotlinx serializer for
 * ServerInitResponseDto.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.core.event.ServerInitResponseDto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ServerInitResponseDtoCompanion {
    @NotNull
    public final KSerializer<ServerInitResponseDto> serializer() {
        return ServerInitResponseDtoSerializer.INSTANCE;
    }
}
