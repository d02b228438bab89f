/*
 * Holds one shared b, built once at class initialization from JsonConfigurer.instance through v.b.
 */
package droom.daro.mediation.sdk.device;

import droom.daro.adapter2.In.b;
import droom.daro.adapter2.In.v;

public abstract class JsonConfig {
    public static final b json = v.b(null, JsonConfigurer.instance, 1, null);

    public static b getJson() {
        return json;
    }
}
