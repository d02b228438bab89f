/*
 * Carries the outcome of one initialization call: a success flag, plus an optional status code,
 * parsed response, server message and error message. The constructor's extra int lets a caller
 * null out chosen optional fields by bit. FetchResultMapper uses this to keep only the fields that
 * apply to each failure kind. Equality, hashing and toString treat nulls as ordinary values.
 */
package droom.daro.mediation.sdk.keys;

import droom.daro.core.event.ServerInitResponseDto;

// Intermediate result holder
public final class FetchResult {
    public final boolean isApiSuccess;
    public final Integer statusCode;
    public final ServerInitResponseDto response;
    public final String serverMessage;
    public final String errorMessage;

    public FetchResult(
            boolean isApiSuccess,
            Integer statusCode,
            ServerInitResponseDto response,
            String serverMessage,
            String errorMessage,
            int mask
    ) {
        // a set bit in mask leaves the matching optional value null
        this.isApiSuccess = isApiSuccess;
        // Bit value 1 is never tested, so isApiSuccess is always kept. For example, mask 20 (4|16)
        // clears response and errorMessage but keeps statusCode and serverMessage. Mask 14 (2|4|8)
        // keeps only errorMessage.
        this.statusCode = (mask & 2) != 0 ? null : statusCode;
        this.response = (mask & 4) != 0 ? null : response;
        this.serverMessage = (mask & 8) != 0 ? null : serverMessage;
        this.errorMessage = (mask & 0x10) != 0 ? null : errorMessage;
    }

    /**
     * Each getter returns its field as stored; every field except isApiSuccess may be null.
     */
    public boolean isApiSuccess() {
        return isApiSuccess;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public ServerInitResponseDto getResponse() {
        return response;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // ------------------------------------------------------------------
    // Value semantics — data-class-equivalent equals / hashCode / toString
    // ------------------------------------------------------------------

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FetchResult)) return false;
        FetchResult that = (FetchResult) other;
        if (isApiSuccess != that.isApiSuccess) return false;
        // Null-aware comparison: two nulls are equal, and a null against a value is not.
        if (statusCode == null ? that.statusCode != null : !statusCode.equals(that.statusCode)) return false;
        if (response == null ? that.response != null : !response.equals(that.response)) return false;
        if (serverMessage == null ? that.serverMessage != null : !serverMessage.equals(that.serverMessage)) return false;
        return errorMessage == null ? that.errorMessage == null : errorMessage.equals(that.errorMessage);
    }

    @Override
    public int hashCode() {
        // A null field contributes 0. For example, isApiSuccess false with all other fields null
        // gives 1237 × 31^4 = 1142395477.
        int acc = Boolean.hashCode(isApiSuccess);
        acc = acc * 31 + (statusCode != null ? statusCode.hashCode() : 0);
        acc = acc * 31 + (response != null ? response.hashCode() : 0);
        acc = acc * 31 + (serverMessage != null ? serverMessage.hashCode() : 0);
        acc = acc * 31 + (errorMessage != null ? errorMessage.hashCode() : 0);
        return acc;
    }

    @Override
    public String toString() {
        return "FetchResult(isApiSuccess=" + isApiSuccess +
                ", statusCode=" + statusCode +
                ", response=" + response +
                ", serverMessage=" + serverMessage +
                ", errorMessage=" + errorMessage +
                ")";
    }
}
