/*
 * Carries the DaroError of a failed preload as one of the PreloadResult outcomes; it holds no
 * other state.
 */
package droom.daro.mediation.sdk.adfetch;

import droom.daro.core.model.DaroError;

public final class FailedState implements PreloadResult {
    public final DaroError error;

    public final DaroError getError() {
        return this.error;
    }

    public FailedState(DaroError daroError) {
        this.error = daroError;
    }
}
