package droom.daro.a.bid.stringparams;

import com.cynetia.rtbcore.json.JsonValue;

import kotlin.TuplesKt;

import java.util.List;

public abstract class StringParams {
    public static final void addStringParam(final String value, final String key, final List ppp) {
        // Appends one key/value entry built by TuplesKt.to with the value wrapped as a JSON string; the
        // list is mutated in place.
        ppp.add(TuplesKt.to(key, new JsonValue.JsonString(value)));
    }
}
