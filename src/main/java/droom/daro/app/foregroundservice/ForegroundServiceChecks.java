/*
 * Tests whether an object is a ForegroundServiceStartNotAllowedException. Null yields false, and a
 * true result guarantees that ForegroundServiceCast.cast succeeds.
 */
package droom.daro.app.foregroundservice;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundServiceChecks {
    public static boolean isForegroundServiceException(Object mayBeForegroundServiceException) {
        return mayBeForegroundServiceException instanceof ForegroundServiceStartNotAllowedException;
    }
}
