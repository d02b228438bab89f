package droom.daro.mediation.sdk.config;

import droom.daro.a.rm.t;
import droom.daro.core.model.DaroAdLoadError;
import droom.daro.core.model.DaroError;

/**
 * Load error carrying both network fields and the underlying DaroError.
 */
public final class MediationLoadError extends DaroAdLoadError {
    public final String networkName;
    public final DaroError daroError;
    public final int latency;
    /**
     * Never set here, so it reads false unless changed elsewhere.
     */
    public boolean loaded;
    public final int code;
    public final String message;

    public MediationLoadError(int code, String message, String networkName, int latency, DaroError daroError) {
        t.j(message, "message");
        t.j(daroError, "daroError");
        this.code = code;
        this.message = message;
        this.networkName = networkName;
        this.latency = latency;
        this.daroError = daroError;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public final int getCode() {
        return this.code;
    }

    @Override
    public final int getLatency() {
        return this.latency;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final String getNetworkName() {
        return this.networkName;
    }
}
