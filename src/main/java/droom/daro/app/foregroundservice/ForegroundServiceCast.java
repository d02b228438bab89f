/*
 * Casts an object to ForegroundServiceStartNotAllowedException. Null passes through as null, and
 * any other type throws ClassCastException at runtime.
 */
package droom.daro.app.foregroundservice;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundServiceCast {
    public static ForegroundServiceStartNotAllowedException cast(Object mayBeForegroundServiceException) {
        return (ForegroundServiceStartNotAllowedException) mayBeForegroundServiceException;
    }
}
