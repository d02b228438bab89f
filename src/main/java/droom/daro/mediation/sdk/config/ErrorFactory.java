/*
 * Builds a DaroError from an error code and a message.
 */
package droom.daro.mediation.sdk.config;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.model.DaroError;
import droom.daro.core.model.DaroErrorCode;

public final class ErrorFactory {
    /**
     * The companion argument is never read; the numeric code comes from the DaroErrorCode, and the
     * last two constructor arguments are passed as null and 0.
     */
    public static DaroError createError(DaroError.Companion companion, DaroErrorCode daroErrorCode, String message) {
        Intrinsics.checkNotNullParameter(daroErrorCode, "code");
        Intrinsics.checkNotNullParameter(message, "message");
        DaroError daroError = new DaroError(daroErrorCode.getCode(), daroErrorCode, message, null, 0);
        return daroError;
    }
}
