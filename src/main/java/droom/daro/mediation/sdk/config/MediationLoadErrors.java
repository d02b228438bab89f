/*
 * Builds a MediationLoadError that has no network or latency, from a message and an error code.
 */
package droom.daro.mediation.sdk.config;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.model.DaroError;
import droom.daro.core.model.DaroErrorCode;

public abstract class MediationLoadErrors {

    /**
     * The outer error gets code -1, a null network and zero latency; the real code is kept only in
     * the wrapped DaroError, which reuses the same message.
     */
    public static MediationLoadError createLoadError(String message, DaroErrorCode code) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(code, "code");
        DaroError.Companion daroErrorCompanion = DaroError.Companion;
        MediationLoadError loadError = new MediationLoadError(-1, message, null, 0, ErrorFactory.createError(daroErrorCompanion, code, message));
        return loadError;
    }
}
