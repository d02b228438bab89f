package com.elvovia.ad.internal;

/** An SDK error: its code, an optional message and the exception that caused it. */
public final class AdError2 {
    public final ErrorCode code;
    public final String message;
    public final Throwable cause;

    public AdError2(ErrorCode code) {
        this(code, null, null);
    }

    public AdError2(ErrorCode code, Throwable cause) {
        this(code, null, cause);
    }

    public AdError2(ErrorCode code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return code + "(" + code.value + ")" + (message != null ? ": " + message : "") + (cause != null ? " " + cause : "");
    }
}
