/*
 * Holds one Json instance, built once from Json.Default with JsonConfigurer's settings; getJson
 * returns that same instance.
 */
package droom.daro.mediation.sdk.util;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public abstract class JsonHolder {
    public static Json getJson() {
        return json;
    }

    public static final Json json = JsonKt.Json(Json.Default, JsonConfigurer.instance);
}
