/*
 * Checked exception with a required message; a null message makes the constructor throw after
 * super has run.
 */
package droom.daro.mediation.sdk.keys;

import kotlin.jvm.internal.Intrinsics;

public final class AdUnitIdentityException extends Exception {
    public AdUnitIdentityException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
