/*
 * Reads JSONObject and JSONArray values leniently and turns JSON trees into plain Java
 * collections. The opt readers return null when a key is absent or its value has an unusable type;
 * any Number subtype is narrowed, and String values are handed to helper methods. toMap and toList
 * recurse through each other via unwrap, so nested objects become Maps and nested arrays become
 * Lists at every depth. toStringList turns one array level into strings.
 */
package com.kakao.adfit.view;

import droom.daro.a.rm.t;
import droom.daro.a.zm.x;
import droom.daro.a.zm.y;
import droom.daro.a.zm.z;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonExtensionsKt {
    /**
     * A missing key gives null. A Long is returned as is, and other Numbers are truncated by
     * longValue, so 3.9 gives 3. Strings go to y.y. Anything else, such as a Boolean, a nested
     * object or JSONObject.NULL, gives null.
     */
    public static final Long optLong(JSONObject $this$optLong, String key) {
        Long result;
        t.j($this$optLong, "<this>");
        t.j(key, "key");
        Object obj = $this$optLong.opt(key);
        if (obj == null) {
            result = null;
        } else if (obj instanceof Long) {
            result = Long.valueOf(((Long) obj).longValue());
        } else {
            boolean isNumber = obj instanceof Number;
            if (isNumber) {
                result = Long.valueOf(((Number) obj).longValue());
            } else if (obj instanceof String) {
                result = y.y((String) obj);
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Copies every key into a HashMap sized to the key count and swaps nested JSONObject and
     * JSONArray values for Map and List through unwrap. Any throwable, including the checked
     * JSONException from get, is rethrown unchanged although the method declares none.
     */
    public static final Map toMap(JSONObject $this$toMap) {
        try {
            t.j($this$toMap, "<this>");

            int initialCapacity = $this$toMap.length();
            Map map = new HashMap(initialCapacity);
            Iterator iterator = $this$toMap.keys();
            t.i(iterator, "keys(...)");

            Iterator keys = iterator;
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = $this$toMap.get(key);
                t.i(value, "get(...)");

                Object unwrap = unwrap(value);
                map.put(key, unwrap);
            }

            return map;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Each element is turned into text with toString, so the number 5 gives "5" and a nested array
     * gives its JSON text; a null element, or null text, becomes "".
     */
    public static final List toStringList(JSONArray $this$toStringList) {
        try {
            t.j($this$toStringList, "<this>");
            int initialCapacity = $this$toStringList.length();
            List result = new ArrayList(initialCapacity);

            int i = 0;
            for (int size = initialCapacity; i < size; i++) {
                Object value = $this$toStringList.get(i);
                String element;
                if (value == null || (element = value.toString()) == null) {
                    element = "";
                }
                // add(i, …) appends, because i always equals the list's current size here.
                result.add(i, element);
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same rules as optLong, but intValue narrows, so the long 4294967297 wraps to 1 and 2.7
     * becomes 2. Strings go to y.w.
     */
    public static final Integer optInt(JSONObject $this$optInt, String key) {
        Integer result;
        t.j($this$optInt, "<this>");
        t.j(key, "key");

        Object obj = $this$optInt.opt(key);
        if (obj == null) {
            result = null;
        } else if (obj instanceof Integer) {
            result = Integer.valueOf(((Integer) obj).intValue());
        } else {
            boolean isNumber = obj instanceof Number;
            if (isNumber) {
                result = Integer.valueOf(((Number) obj).intValue());
            } else if (obj instanceof String) {
                result = y.w((String) obj);
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Any non-null value yields text: the number 5 gives "5", a boolean gives "true" or "false",
     * and JSONObject.NULL gives "null". Only a missing key gives null.
     */
    public static final String optString(JSONObject $this$optString, String key) {
        t.j($this$optString, "<this>");
        t.j(key, "key");

        String result = null;
        Object obj = $this$optString.opt(key);
        if (obj == null) return result;

        if (obj instanceof String) result = (String) obj;
        else result = obj.toString();

        return result;
    }

    /**
     * Same rules as optLong, but floatValue narrows, so a double such as 0.1 becomes the nearest
     * float. Strings go to x.u.
     */
    public static final Float optFloat(JSONObject $this$optFloat, String key) {
        Float result;
        t.j($this$optFloat, "<this>");
        t.j(key, "key");

        Object obj = $this$optFloat.opt(key);
        if (obj == null) {
            result = null;
        } else if (obj instanceof Float) {
            result = Float.valueOf(((Float) obj).floatValue());
        } else {
            boolean isNumber = obj instanceof Number;
            if (isNumber) {
                result = Float.valueOf(((Number) obj).floatValue());
            } else if (obj instanceof String) {
                result = x.u((String) obj);
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Unlike toMap and toStringList, this declares JSONException rather than routing failures
     * through rethrow.
     */
    public static final List toList(JSONArray $this$toList) throws JSONException {
        t.j($this$toList, "<this>");

        int initialCapacity = $this$toList.length();
        List result = new ArrayList(initialCapacity);

        int i = 0;
        for (int size = initialCapacity; i < size; i++) {
            Object value = $this$toList.get(i);
            t.i(value, "get(...)");

            Object unwrap = unwrap(value);
            result.add(i, unwrap);
        }

        return result;
    }

    /**
     * Turns JSONObject into Map and JSONArray into List by recursing through toMap and toList; any
     * other value, JSONObject.NULL included, is returned unchanged.
     */
    private static Object unwrap(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        else {
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
                return value;
            } else return value;
        }
    }

    /**
     * Accepts only a real Boolean, or a String that z.M matches against "true" and then against
     * "false". A Number such as 1 gives null, not true.
     */
    public static final Boolean optBoolean(JSONObject $this$optBoolean, String key) {
        Boolean result;
        t.j($this$optBoolean, "<this>");
        t.j(key, "key");

        Object obj = $this$optBoolean.opt(key);
        if (obj == null) {
            result = null;
        } else if (obj instanceof Boolean) {
            result = (Boolean) obj;
        } else if (obj instanceof String) {
            Boolean parsed = z.M((String) obj, "true", true) ? Boolean.TRUE : z.M((String) obj, "false", true) ? Boolean.FALSE : null;

            result = parsed;
        } else {
            result = null;
        }

        return result;
    }

    // Rethrows any throwable, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable propagates; the RuntimeException return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
