// Stand-in for SafeDK's instrumentation hook (not served by any registry): it only logs.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        Log.d("SafeDK", "viewOnTouch " + sdkPackage + " " + event.getActionMasked());
    }
}
