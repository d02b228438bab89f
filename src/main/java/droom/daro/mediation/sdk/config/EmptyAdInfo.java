/*
 * Ad info with no network behind it: the network name is the empty string and the latency is zero.
 */
package droom.daro.mediation.sdk.config;

import droom.daro.core.model.DaroAdInfo;

public final class EmptyAdInfo extends DaroAdInfo {
    public final String networkName;

    @Override
    public final String getNetworkName() {
        return this.networkName;
    }

    @Override
    public final int getLatency() {
        return 0;
    }

    public EmptyAdInfo() {
        this.networkName = "";
    }
}
