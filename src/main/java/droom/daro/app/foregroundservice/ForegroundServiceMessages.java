/*
 * Returns the exception's own message, which may be null. A null argument throws
 * NullPointerException.
 */
package droom.daro.app.foregroundservice;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundServiceMessages {
    public static String getMessage(ForegroundServiceStartNotAllowedException mayBeForegroundServiceException) {
        return mayBeForegroundServiceException.getMessage();
    }
}
