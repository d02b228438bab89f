package droom.daro.a.bid.longparams;

import com.cynetia.rtbcore.json.JsonValue;

import droom.daro.adapter.Zl.s;
import droom.daro.adapter.Zl.z;

public abstract class LongParams {
    /**
     * Builds one key/value entry with the value wrapped as a JSON integer; the caller decides
     * where it goes.
     */
    public static final s createLongParam(final String key, final long value) {
        return z.a(key, new JsonValue.JsonInt(value));
    }
}
