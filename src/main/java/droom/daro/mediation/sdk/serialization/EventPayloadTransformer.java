/*
 * Wraps the EventPayloadDto serializer and rewrites the JSON object around it for six ad event
 * types, picked by the _type field. On read, an ad event that lacks sdkKey but carries an adUnitId
 * gets both values from DaroCoreSDK.mediationConfigLoader.mediationIdentity. On write, ad events
 * get adUnitId and sdkKey as JSON null when they are missing. Other events, and events that
 * already hold sdkKey on read, pass through unchanged.
 */
package droom.daro.mediation.sdk.serialization;

import droom.daro.DaroCoreSDK;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonTransformingSerializer;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.data.network.model.EventPayloadDto;
import droom.daro.mediation.sdk.keys.AdUnitLogIdentity;

import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;

public final class EventPayloadTransformer extends JsonTransformingSerializer<EventPayloadDto> {
    @NotNull
    public static final EventPayloadTransformer INSTANCE = new EventPayloadTransformer();

    public EventPayloadTransformer() {
        super(EventPayloadDto.Companion.serializer());
    }

    // Fills in adUnitId and sdkKey for ad events that arrive without an sdkKey.
    @Override
    @NotNull
    public final JsonElement transformDeserialize(@NotNull JsonElement jsonElement) {
        Intrinsics.checkNotNullParameter(jsonElement, "element");
        // getJsonObject throws if the element is not a JSON object, so every payload must be an
        // object.
        JsonObject jsonObject = JsonElementKt.getJsonObject(jsonElement);
        Set eventTypes = SetsKt.setOf(new String[]{"ad_request", "ad_response", "ad_response_error", "ad_impression", "ad_click", "ad_revenue"});
        JsonElement type = (JsonElement) jsonObject.get("_type");
        JsonPrimitive jsonPrimitive;

        // A missing _type or a JSON null gives null content, which is not in the set, so the
        // element comes back untouched; a _type holding an object or array makes getJsonPrimitive
        // throw.
        if (CollectionsKt.contains(eventTypes, type != null && (jsonPrimitive = JsonElementKt.getJsonPrimitive(type)) != null ? JsonElementKt.getContentOrNull(jsonPrimitive) : null)) {
            if (!jsonObject.containsKey("sdkKey")) {
                JsonElement adUnitId = (JsonElement) jsonObject.get("adUnitId");
                // An adUnitId of JSON null gives null content and leaves the object as it was.
                if (adUnitId != null && (jsonPrimitive = JsonElementKt.getJsonPrimitive(adUnitId)) != null) {
                    String rawAdUnitId = JsonElementKt.getContentOrNull(jsonPrimitive);
                    if (rawAdUnitId != null) {
                        AdUnitLogIdentity identity = DaroCoreSDK.mediationConfigLoader.mediationIdentity(rawAdUnitId);
                        // Example: {"_type":"ad_click","adUnitId":"u1"} becomes a copy in which
                        // adUnitId is replaced by identity.adUnitId and sdkKey is added from
                        // identity.sdkKey, while the input object is left as it was.
                        Map mutableMap = MapsKt.toMutableMap(jsonObject);
                        mutableMap.put("adUnitId", JsonElementKt.JsonPrimitive(identity.adUnitId));
                        mutableMap.put("sdkKey", JsonElementKt.JsonPrimitive(identity.sdkKey));
                        return new JsonObject(mutableMap);
                    }
                }
                return jsonElement;
            }
        }
        return jsonElement;
    }

    // Makes sure ad events always carry adUnitId and sdkKey, as null when absent.
    @Override
    @NotNull
    public final JsonElement transformSerialize(@NotNull JsonElement jsonElement) {
        Intrinsics.checkNotNullParameter(jsonElement, "element");
        JsonObject jsonObject = JsonElementKt.getJsonObject(jsonElement);

        Set eventTypes = SetsKt.setOf(new String[]{"ad_request", "ad_response", "ad_response_error", "ad_impression", "ad_click", "ad_revenue"});
        JsonElement type = (JsonElement) jsonObject.get("_type");
        JsonPrimitive jsonPrimitive;
        if (CollectionsKt.contains(eventTypes, type != null && (jsonPrimitive = JsonElementKt.getJsonPrimitive(type)) != null ? JsonElementKt.getContentOrNull(jsonPrimitive) : null)) {
            Map mutableMap = MapsKt.toMutableMap(jsonObject);
            JsonNull jsonNull = JsonNull.INSTANCE;
            // putIfAbsent keeps any value already there, including an explicit null; for example,
            // {"_type":"ad_revenue"} gains "adUnitId":null and "sdkKey":null.
            mutableMap.putIfAbsent("adUnitId", jsonNull);
            mutableMap.putIfAbsent("sdkKey", jsonNull);
            return new JsonObject(mutableMap);
        }
        return jsonElement;
    }
}
