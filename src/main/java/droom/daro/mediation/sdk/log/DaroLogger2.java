/*
 * Writes debug lines to the Android log under the tag "DARO SDK", but only while the static
 * enabled flag is on. The caller's tag and ad unit key go into a bracketed prefix:
 * logWithAdUnit("Load", "unitA", "done") logs "[Load][unitA] done". The overloads and the
 * debug-mode methods are aliases over the same two writers and the same flag. error is the
 * exception: it ignores the flag and writes at error level.
 */
package droom.daro.mediation.sdk.log;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class DaroLogger2 {
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return DaroLogger2.enabled;
    }

    public static void log(String message) {
        // With no caller tag, the SDK name itself becomes the prefix, so log("x") writes "[DARO
        // SDK] x".
        DaroLogger2.logWithTag("DARO SDK", message);
    }

    public static void logWithAdUnit(String tag, String adUnitKey, String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(adUnitKey, "adUnitKey");
        Intrinsics.checkNotNullParameter(message, "message");
        if(DaroLogger2.enabled) {
            Log.d("DARO SDK", "[" + tag + "][" + adUnitKey + "] " + message);
        }
    }

    public static void logWithTag(String tag, String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        if(DaroLogger2.enabled) {
            Log.d("DARO SDK", "[" + tag + "] " + message);
        }
    }

    public static void setEnabled(boolean value) {
        DaroLogger2.enabled = value;
    }

    // The names the SDK's other files call: a tagged line, a line for one ad unit, debug and error
    // lines, and the switch SDKConfig's debug mode sets.
    public static void log(String tag, String message) {
        logWithTag(tag, message);
    }

    public static void log(String tag, String adUnitKey, String message) {
        logWithAdUnit(tag, adUnitKey, message);
    }

    public static void d(String tag, String message) {
        logWithTag(tag, message);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void error(String message) {
        // Runs whether or not logging is enabled, and the message is not null-checked.
        Log.e("DARO SDK", message);
    }

    public static void setDebugMode(boolean debugMode) {
        setEnabled(debugMode);
    }

    public static boolean isDebugMode() {
        return enabled;
    }
}
