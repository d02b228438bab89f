/*
 * Converts a Max load error into a MediationLoadError that keeps the raw Max code and message,
 * plus a DaroError carrying the matching DaroErrorCode, or UNSPECIFIED when no entry matches.
 */
package droom.daro.mediation.sdk.max;

import com.applovin.mediation.MaxError;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.model.DaroError;
import droom.daro.core.model.DaroErrorCode;
import droom.daro.mediation.sdk.config.MediationLoadError;

import java.util.Iterator;

public abstract class ErrorMapper {
    
    public static final MediationLoadError toMediationError(MaxError error) {
        Intrinsics.checkNotNullParameter(error, "<this>");
        // Request latency is narrowed from long milliseconds to int, and both errors built below
        // share this value.
        int latency = (int) error.getRequestLatencyMillis();
        int code = error.getCode();
        String message = error.getMessage();
        Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
        int code2 = error.getCode();
        // First DaroErrorCode whose code equals the Max error code, if any
        Iterator<DaroErrorCode> entries = DaroErrorCode.getEntries().iterator();
        DaroErrorCode matchedCode = null;
        while (entries.hasNext()) {
            DaroErrorCode candidate = entries.next();
            if (candidate.getCode() == code2) {
                matchedCode = candidate;
                break;
            }
        }
        // When no entry matches, the two errors carry different numbers: the outer
        // MediationLoadError keeps the raw Max code, while the DaroError gets UNSPECIFIED's own
        // code.
        DaroErrorCode daroErrorCode = matchedCode == null ? DaroErrorCode.UNSPECIFIED : matchedCode;

        String message2 = error.getMessage();
        Intrinsics.checkNotNullExpressionValue(message2, "getMessage(...)");
        DaroError daroError = new DaroError(daroErrorCode.getCode(), daroErrorCode, message2, null, latency);
        return new MediationLoadError(code, message, null, latency, daroError);
    }
}
