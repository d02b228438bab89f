/*
 * Reads the DARO_APP_KEY string from the application's manifest meta-data. It returns an empty
 * string when there is no meta-data or no such key.
 */
package droom.daro.mediation.sdk.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppKeyReader {
    public static String getAppKey(Application application) {
        try {
            Intrinsics.checkNotNullParameter(application, "<this>");
            Intrinsics.checkNotNullParameter(application, "<this>");
            Intrinsics.checkNotNullParameter("DARO_APP_KEY", "key");
            // Flag 128 is PackageManager.GET_META_DATA; without it, metaData would not be filled
            // in.
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), 128);
            Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
            BaseBundle bundle = applicationInfo.metaData;
            String string = bundle != null ? bundle.getString("DARO_APP_KEY") : null;
            if (string == null) {
                return "";
            }
            return string;
        } catch (Throwable th) {
            // Any failure, including the checked NameNotFoundException, is rethrown unchanged
            // rather than wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass without a throws clause. The
        // declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
