/*
 * Rewrites event payload JSON on its way out, after EventPayloadDto's own serializer has run.
 * Events of the listed ad types get adUnitId and adUnitKey keys added when they are missing, and
 * every other object is passed through unchanged.
 */
package droom.daro.mediation.sdk.serializer;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonTransformingSerializer;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.data.network.model.EventPayloadDto;

import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;

public final class EventPayloadSerializer extends JsonTransformingSerializer {
   @NotNull
   public static final EventPayloadSerializer INSTANCE = new EventPayloadSerializer();

   public EventPayloadSerializer() {
      super(EventPayloadDto.Companion.serializer());
   }

    // Ad events always carry adUnitId and adUnitKey, set to null when absent.
    @Override
    @NotNull
    public final JsonElement transformSerialize(@NotNull JsonElement element) {
        Intrinsics.checkNotNullParameter(element, "element");
        JsonObject jsonObject = JsonElementKt.getJsonObject(element);
        Set types = SetsKt.setOf(
            new String[]{"ad_request", "ad_response", "ad_response_error", "ad_impression", "ad_click", "ad_revenue"});

        // A missing _type key, or a JSON null, gives a null typeVal, and the contains check below
        // then treats the event as not an ad event.
        JsonElement typeElement = (JsonElement) jsonObject.get("_type");
        JsonPrimitive typePrimitive = null;

        if (typeElement != null) {
            typePrimitive = JsonElementKt.getJsonPrimitive(typeElement);
        }

        String typeVal;
        if (typePrimitive != null) {
            typeVal = JsonElementKt.getContentOrNull(typePrimitive);
        } else {
            typeVal = null;
        }

        // For example, {"_type":"ad_click"} goes on to gain both keys, while an object with
        // "_type":"session" is returned as the same element.
        if (!CollectionsKt.contains(types, typeVal)) {
            return element;
        }

        // The edits are made on a copy, so the incoming JsonObject is left as it was.
        Map elementMap = MapsKt.toMutableMap(jsonObject);

        // A key that is already there keeps its value, even if that value is non-null; only absent
        // keys are filled with JsonNull.
        if (!elementMap.containsKey("adUnitId")) {
            elementMap.put("adUnitId", JsonNull.INSTANCE);
        }

        if (!elementMap.containsKey("adUnitKey")) {
            elementMap.put("adUnitKey", JsonNull.INSTANCE);
        }

        return new JsonObject(elementMap);
    }
}
