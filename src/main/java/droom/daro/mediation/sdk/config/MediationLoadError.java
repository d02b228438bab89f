/*
 * Load error for one mediated network attempt. It carries the code, message, network name, latency
 * and the underlying DaroError, plus a mutable terminal flag that shouldStopRetry reports.
 */
package droom.daro.mediation.sdk.config;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.model.DaroAdLoadError;
import droom.daro.core.model.DaroError;

public final class MediationLoadError extends DaroAdLoadError {
    public final String networkName;
    public final DaroError daroError;
    public final int latency;
    /**
     * Set by the loader when the error ends the load (a routing error), so no retry follows.
     */
    public boolean terminal;
    public final int code;
    public final String message;

    /**
     * The message and daroError must be non-null; networkName may be null, and getNetworkName
     * returns it unchanged.
     */
    public MediationLoadError(int code, String message, String networkName, int latency, DaroError daroError) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(daroError, "daroError");
        this.code = code;
        this.message = message;
        this.networkName = networkName;
        this.latency = latency;
        this.daroError = daroError;
    }

    /**
     * Returns terminal, which starts false and changes only when a caller sets the public field.
     */
    public final boolean shouldStopRetry() {
        return this.terminal;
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
