/*
 * Load error defined only by a message, with code -1, latency 0 and no network name.
 */
package droom.daro.mediation.sdk.config;

import droom.daro.core.model.DaroAdLoadError;

public final class MessageAdLoadError extends DaroAdLoadError {
    public final String message;
    public final int code = -1;

    @Override
    public final int getCode() {
        return this.code;
    }

    @Override
    public final int getLatency() {
        return 0;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final String getNetworkName() {
        return null;
    }

    /**
     * The message is stored without a null check, so getMessage can return null.
     */
    public MessageAdLoadError(String message) {
        this.message = message;
    }
}
