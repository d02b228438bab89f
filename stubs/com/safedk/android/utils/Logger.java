// Stand-in for SafeDK's instrumentation hook (not served by any registry): it only logs.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
