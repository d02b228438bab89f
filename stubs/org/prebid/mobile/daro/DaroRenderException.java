// Prebid rendering fork stand-in: a typed render failure (reason, stage and, for HTTP failures, the
// error domain, code and status).
package org.prebid.mobile.daro;

import org.prebid.mobile.api.exceptions.AdException;

public class DaroRenderException extends AdException {
    private final String reason;
    private final String stage;
    private final String errorDomain;
    private final Integer errorCode;
    private final Integer httpStatus;

    public DaroRenderException(String reason, String stage, String message, String errorDomain,
                               Integer errorCode, Integer httpStatus, Throwable cause) {
        super(INTERNAL_ERROR, message, cause);
        this.reason = reason;
        this.stage = stage;
        this.errorDomain = errorDomain;
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
    }

    public String getReason() { return reason; }
    public String getStage() { return stage; }
    public String getErrorDomain() { return errorDomain; }
    public Integer getErrorCode() { return errorCode; }
    public Integer getHttpStatus() { return httpStatus; }
}
