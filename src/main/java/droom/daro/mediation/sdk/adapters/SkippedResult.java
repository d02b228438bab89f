/*
 * Holds the reason a network initialization was skipped as one kind of InitResult. Equality, hash
 * and text form are all based on that reason alone.
 */
package droom.daro.mediation.sdk.adapters;

import kotlin.jvm.internal.Intrinsics;

public final class SkippedResult implements InitResult {
    public final String reason;

    public SkippedResult(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }

    public final String getReason() {
        return this.reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SkippedResult)) {
            return false;
        }
        SkippedResult skippedResult = (SkippedResult) other;
        // Equal reasons mean equal results. A SkippedResult never equals a FailedResult with the
        // same text, because the type check comes first.
        return Intrinsics.areEqual(this.reason, skippedResult.reason);
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Skipped(reason=" + this.reason + ")";
    }

    /** The reason under the name the AdMob adapter reads. */
    public final String getMessage() {
        return this.reason;
    }
}
