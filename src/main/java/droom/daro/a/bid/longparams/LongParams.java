/*
 * Builds a key/value pair whose value is the long wrapped as a JsonValue.JsonInt.
 */
package droom.daro.a.bid.longparams;

import com.cynetia.rtbcore.json.JsonValue;

import kotlin.Pair;

public abstract class LongParams {
    public static final Pair<String, JsonValue> createLongParam(final String key, final long value) {
        return new Pair<>(key, new JsonValue.JsonInt(value));
    }
}
