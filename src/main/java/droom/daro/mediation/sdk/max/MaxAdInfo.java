/*
 * Adapts a loaded MaxAd to DaroAdInfo by copying its network name and request latency at
 * construction, and reports the mediation type as DaroM for every instance.
 */
package droom.daro.mediation.sdk.max;

import com.applovin.mediation.MaxAd;

import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroMediationType;

public final class MaxAdInfo extends DaroAdInfo {
    public final String networkName;
    public final int latency;
    public final DaroMediationType mediation;

    public MaxAdInfo(MaxAd ad) {
        this.networkName = ad.getNetworkName();
        // Latency in milliseconds is narrowed from long to int.
        this.latency = (int) ad.getRequestLatencyMillis();
        this.mediation = DaroMediationType.DaroM;
    }

    @Override
    public final int getLatency() {
        return latency;
    }

    @Override
    public final DaroMediationType getMediation() {
        return mediation;
    }

    @Override
    public final String getNetworkName() {
        return networkName;
    }
}
