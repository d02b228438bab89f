// Stand-in for SafeDK's instrumentation hook (not served by any registry): it only logs.
package com.safedk.android.internal;

import android.app.Application;
import android.util.Log;

public final class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
        Log.d("SafeDK", "appClassOnCreateBefore " + application.getClass().getName());
    }
}
