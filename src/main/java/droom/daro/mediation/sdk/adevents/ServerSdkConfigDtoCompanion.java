/*
 * Returns the single shared ServerSdkConfigDtoSerializer as the KSerializer for
 * ServerSdkConfigDto, so each call yields that same object.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.core.event.ServerSdkConfigDto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ServerSdkConfigDtoCompanion {
    @NotNull
    public final KSerializer<ServerSdkConfigDto> serializer() {
        return ServerSdkConfigDtoSerializer.INSTANCE;
    }
}
