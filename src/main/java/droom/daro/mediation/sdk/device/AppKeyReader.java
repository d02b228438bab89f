/*
 * Looks up the host application's own package info to read one manifest metadata string.
 */
package droom.daro.mediation.sdk.device;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;

/**
 * Reads the app key from the host application manifest metadata.
 */
public abstract class AppKeyReader {

    /**
     * Reads the `DARO_APP_KEY` metadata value from the given Android application.
     * Returns an empty string when the metadata or the value is missing.
     */
    public static String getAppKey(Application application) {
        try {
            // A lookup failure, including a checked exception from getApplicationInfo, propagates
            // unchanged through sneakyThrow rather than turning into an empty string.
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), 128);
            BaseBundle metaData = applicationInfo.metaData;
            String string = null;
            if (metaData != null) {
                string = metaData.getString("DARO_APP_KEY");
            }
            return string == null ? "" : string;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared or
     * wrapped; the RuntimeException return type is never actually produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
