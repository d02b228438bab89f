/*
 * Unwraps a Context through ContextWrapper base contexts until it finds an Activity, and returns
 * null when none is found.
 */
package droom.daro.mediation.sdk.device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public abstract class ActivityHolder {
    public static final Activity findActivity(Context context) {
        Set visited = Collections.newSetFromMap(new IdentityHashMap());
        Context context2 = context;
        // The identity set stops the walk if a wrapper chain loops back on itself; a null or
        // non-wrapper context also ends it.
        while (context2 != null && visited.add(context2)) {
            if (context2 instanceof Activity) {
                return (Activity) context2;
            }
            ContextWrapper contextWrapper = context2 instanceof ContextWrapper ? (ContextWrapper) context2 : null;
            context2 = contextWrapper != null ? contextWrapper.getBaseContext() : null;
        }
        return null;
    }
}
