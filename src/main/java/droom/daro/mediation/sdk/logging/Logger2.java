/*
 * Writes debug lines to the Android log under the fixed tag "DARO SDK", but only while the static
 * enabled flag is true. The caller's tag, and the ad unit key when given, are placed in brackets
 * before the message. For example, log("Banner", "k1", "loaded") writes "[Banner][k1] loaded".
 */
package droom.daro.mediation.sdk.logging;

import android.util.Log;

import droom.daro.a.bn.t;

public final class Logger2 {
    /**
     * The flag starts false, so nothing is logged until setEnabled(true) is called; it is shared
     * by all callers.
     */
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void log(String tag, String adUnitKey, String message) {
        t.j(tag, "tag");
        t.j(adUnitKey, "adUnitKey");
        t.j(message, "message");
        if (enabled) {
            Log.d("DARO SDK", "[" + tag + "][" + adUnitKey + "] " + message);
        }
    }

    public static void log(String message) {
        // The one-argument form also uses "DARO SDK" as the bracketed tag, so log("x") writes
        // "[DARO SDK] x".
        log("DARO SDK", message);
    }

    public static void log(String tag, String message) {
        t.j(tag, "tag");
        t.j(message, "message");
        if (enabled) {
            Log.d("DARO SDK", "[" + tag + "] " + message);
        }
    }
}
