/*
 * Exception carrying an ErrorCode. Its message records the code's name, its numeric value and the
 * unrecognised raw value that triggered it, and it is created with no cause.
 */
package com.elvovia.ad.internal.exception;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.ErrorCode;

import kotlin.jvm.internal.Intrinsics;

public final class DetailedErrorCodeException extends Exception {
    @NonNull public final ErrorCode errorCode;

    public DetailedErrorCodeException(@NonNull ErrorCode errorCode, int unknownEnumValue) {
        super("DetailedErrorCode name " + errorCode.name() + ": DetailedErrorCode enum value: " + errorCode.value + ", unknown enum value " + unknownEnumValue, null);
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        Intrinsics.checkNotNullParameter(errorCode, "detailedErrorCode");

        this.errorCode = errorCode;
    }

    @NonNull
    @Override
    public String toString() {
        // The result is Throwable's text, which already holds the message, followed by the error
        // code and then the cause, or empty text when there is no cause.
        String s = super.toString();
        ErrorCode errorCode = this.errorCode;
        Object cause = getCause();
        if (cause == null) {
            cause = "";
        }
        return s + errorCode + cause;
    }
}
