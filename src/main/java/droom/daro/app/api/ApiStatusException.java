package droom.daro.app.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

/**
 * The exception message is built once, from the status values at construction time.
 */
public class ApiStatusException extends Exception {
    @Deprecated
    @NonNull
    protected final Status mStatus;

    public ApiStatusException(@NonNull Status status) {
        // A null message becomes an empty string, so the message never contains the text "null".
        // Example: code 8 with no message gives "8: ".
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        mStatus = status;
    }

    @NonNull
    public Status getStatus() {
        return mStatus;
    }

    /**
     * Reads the same value that leads the exception message.
     */
    public int getStatusCode() {
        return mStatus.getStatusCode();
    }

    @Deprecated
    @Nullable
    public String getStatusMessage() {
        return mStatus.getStatusMessage();
    }
}
