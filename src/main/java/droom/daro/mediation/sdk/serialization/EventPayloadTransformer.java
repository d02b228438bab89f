package droom.daro.mediation.sdk.serialization;

import droom.daro.DaroCoreSDK;
import droom.daro.adapter.Ym.G;
import droom.daro.adapter.Ym.j;
import droom.daro.a.am.F;
import droom.daro.a.am.V;
import droom.daro.a.am.c0;
import droom.daro.a.rm.t;
import droom.daro.core.data.network.model.EventPayloadDto;
import droom.daro.mediation.sdk.keys.AdUnitLogIdentity;

import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;

/**
 * Rewrites EventPayloadDto JSON on the way in and out so that ad events carry adUnitId and sdkKey.
 */
public final class EventPayloadTransformer extends G {
    @NotNull
    public static final EventPayloadTransformer INSTANCE = new EventPayloadTransformer();

    public EventPayloadTransformer() {
        super(EventPayloadDto.Companion.serializer());
    }

    // Fills in adUnitId and sdkKey for ad events that arrive without an sdkKey.
    @Override
    @NotNull
    public final JsonElement transformDeserialize(@NotNull JsonElement jsonElement) {
        t.j(jsonElement, "element");
        JsonObject jsonObject = j.i(jsonElement);
        // Only these six _type values are handled. Any other value, or a missing _type, leaves the
        // element unchanged.
        Set eventTypes = c0.k(new String[]{"ad_request", "ad_response", "ad_response_error", "ad_impression", "ad_click", "ad_revenue"});
        JsonElement type = (JsonElement) jsonObject.get("_type");
        JsonPrimitive jsonPrimitive;

        if (F.e0(eventTypes, type != null && (jsonPrimitive = j.j(type)) != null ? j.f(jsonPrimitive) : null)) {
            // An existing sdkKey is kept, even an explicit JSON null, and in that case adUnitId is
            // not rewritten either.
            if (!jsonObject.containsKey("sdkKey")) {
                JsonElement adUnitId = (JsonElement) jsonObject.get("adUnitId");
                if (adUnitId != null && (jsonPrimitive = j.j(adUnitId)) != null) {
                    String rawAdUnitId = j.f(jsonPrimitive);
                    if (rawAdUnitId != null) {
                        // Both fields come from the same resolved identity, so the stored adUnitId
                        // may differ from the raw one.
                        AdUnitLogIdentity identity = DaroCoreSDK.fallbackPolicySource.resolve(rawAdUnitId);
                        // JsonObject is a read-only map, so the fields are written into a copy
                        // that becomes a new object.
                        Map mutableMap = V.D(jsonObject);
                        mutableMap.put("adUnitId", j.c(identity.adUnitId));
                        mutableMap.put("sdkKey", j.c(identity.sdkKey));
                        return new JsonObject(mutableMap);
                    }
                }
                // An ad event with no usable adUnitId string is returned as it arrived, still
                // without sdkKey.
                return jsonElement;
            }
        }
        return jsonElement;
    }

    // Makes sure ad events always carry adUnitId and sdkKey, as null when absent.
    @Override
    @NotNull
    public final JsonElement transformSerialize(@NotNull JsonElement jsonElement) {
        t.j(jsonElement, "element");
        JsonObject jsonObject = j.i(jsonElement);

        Set eventTypes = c0.k(new String[]{"ad_request", "ad_response", "ad_response_error", "ad_impression", "ad_click", "ad_revenue"});
        JsonElement type = (JsonElement) jsonObject.get("_type");
        JsonPrimitive jsonPrimitive;
        if (F.e0(eventTypes, type != null && (jsonPrimitive = j.j(type)) != null ? j.f(jsonPrimitive) : null)) {
            Map mutableMap = V.D(jsonObject);
            JsonNull jsonNull = JsonNull.INSTANCE;
            // putIfAbsent keeps present values, including explicit nulls, and only adds keys that
            // are missing.
            mutableMap.putIfAbsent("adUnitId", jsonNull);
            mutableMap.putIfAbsent("sdkKey", jsonNull);
            return new JsonObject(mutableMap);
        }
        return jsonElement;
    }
}
