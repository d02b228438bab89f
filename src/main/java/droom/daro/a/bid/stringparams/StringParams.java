package droom.daro.a.bid.stringparams;

import com.cynetia.rtbcore.json.JsonValue;

import droom.daro.adapter.Zl.z;

import java.util.ArrayList;

public abstract class StringParams {
    public static final void addStringParam(final String value, final String key, final ArrayList ppp) {
        // Appends one key/value entry built by z.a with the value wrapped as a JSON string; the
        // list is mutated in place.
        ppp.add(z.a(key, new JsonValue.JsonString(value)));
    }
}
