// Stand-in for Unity Ads' metadata, a network the ad adapters start: values set on a MetaData take
// effect when it is committed.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaData {
    private static final Map<String, Object> COMMITTED = new ConcurrentHashMap<>();
    private final Map<String, Object> pending = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        pending.put(key, value);
        return true;
    }

    public void commit() { COMMITTED.putAll(pending); }

    public static Object committed(String key) { return COMMITTED.get(key); }
}
