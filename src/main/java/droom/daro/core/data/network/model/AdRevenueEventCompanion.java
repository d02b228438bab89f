/*
 * Returns the shared, generated kotlinx.serialization serializer for the AdRevenueEvent payload
 * type.
 */
package droom.daro.core.data.network.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdRevenueEventCompanion {
    @NotNull
    public final KSerializer<EventPayloadDto.AdRevenueEvent> serializer() {
        return EventPayloadDto.AdRevenueEvent.$serializer.INSTANCE;
    }
}
