package com.elvovia.ad.internal;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The error as the body of an error beacon: JSON with its code's value and name, message and cause. */
    public String errorBody() {
        try {
            return new JSONObject().put("code", code.value).put("name", code.name())
                    .put("message", message).put("cause", cause != null ? cause.toString() : null).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return code + "(" + code.value + ")" + (message != null ? ": " + message : "") + (cause != null ? " " + cause : "");
    }
}
