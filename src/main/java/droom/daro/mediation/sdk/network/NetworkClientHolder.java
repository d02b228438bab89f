/*
 * Holds the one DaroService instance in a static field, and getService hands it out or fails fast
 * when nothing has been set.
 */
package droom.daro.mediation.sdk.network;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.data.network.DaroService;

public abstract class NetworkClientHolder {
    public static DaroService service;

    public static final DaroService getService() {
        DaroService current = service;
        // Any call made before service is assigned throws IllegalStateException instead of
        // returning null.
        if (current == null) {
            throw new IllegalStateException("DaroNetworkClient is not initialized");
        } else {
            Intrinsics.checkNotNull(current);
            return current;
        }
    }
}
