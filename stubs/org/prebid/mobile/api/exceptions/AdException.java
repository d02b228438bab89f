// Prebid Mobile stand-in (the Prebid SDK and Daro's rendering fork are not served here): a render or
// load failure with its type.
package org.prebid.mobile.api.exceptions;

public class AdException extends Exception {
    public static final String INTERNAL_ERROR = "SDK internal error";
    private final String type;

    public AdException(String type, String message) {
        super(message);
        this.type = type;
    }

    public AdException(String type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public String getType() { return type; }
}
