/*
 * Builds the kotlinx.serialization serializer for the EventPayloadDto type and its seven payload
 * subtypes. It hands their qualified name, their classes and the generated serializers to
 * droom.daro.adapter.Tm.n, with no annotations.
 */
package droom.daro.core.data.network.model;

import droom.daro.a.rm.S;

import java.lang.annotation.Annotation;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EventPayloadDtoCompanion {
    public static final EventPayloadDtoCompanion INSTANCE = new EventPayloadDtoCompanion();

    @NotNull
    public final KSerializer<EventPayloadDto> serializer() {
        // The class array and the serializer array list the same seven subtypes in the same order;
        // index 2, for example, is AdResponseError in both. Adding a subtype means adding an entry
        // to each array at the same position. A new serializer object is built on every call.
        return new droom.daro.adapter.Tm.n<>("droom.daro.core.data.network.model.EventPayloadDto", S.b(EventPayloadDto.class), new KClass[]{S.b(EventPayloadDto.AdRequestEvent.class), S.b(EventPayloadDto.AdResponse.class), S.b(EventPayloadDto.AdResponseError.class), S.b(EventPayloadDto.AdRevenueEvent.class), S.b(EventPayloadDto.ClickEvent.class), S.b(EventPayloadDto.ClientLogEvent.class), S.b(EventPayloadDto.ImpressionEvent.class)}, new KSerializer[]{EventPayloadDto.AdRequestEvent.$serializer.INSTANCE, EventPayloadDto.AdResponse.$serializer.INSTANCE, EventPayloadDto.AdResponseError.$serializer.INSTANCE, EventPayloadDto.AdRevenueEvent.$serializer.INSTANCE, EventPayloadDto.ClickEvent.$serializer.INSTANCE, EventPayloadDto.ClientLogEvent.$serializer.INSTANCE, EventPayloadDto.ImpressionEvent.$serializer.INSTANCE}, new Annotation[0]);
    }
}
