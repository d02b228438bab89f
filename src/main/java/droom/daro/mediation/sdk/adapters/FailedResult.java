/*
 * Holds the message of a failed network initialization as one kind of InitResult. Equality, hash
 * and text form are all based on that message alone.
 */
package droom.daro.mediation.sdk.adapters;

import kotlin.jvm.internal.Intrinsics;

public final class FailedResult implements InitResult {
    public final String message;

    public FailedResult(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedResult)) {
            return false;
        }
        FailedResult failedResult = (FailedResult) other;
        // Two failures are equal when their messages are equal; for example, two
        // FailedResult("timeout") instances compare equal.
        return Intrinsics.areEqual(this.message, failedResult.message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(message=" + this.message + ")";
    }

    /** The message under the name the MAX adapter reads. */
    public final String getReason() {
        return this.message;
    }
}
