/*
 * Builds a DaroAdInfo from a Google Mobile Ads ResponseInfo, deriving network name and latency
 * once in the constructor and fixing the mediation type to Daro.
 */
package droom.daro.mediation.sdk.mapping;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;

import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroMediationType;

public final class ResponseAdInfo extends DaroAdInfo {
    public final int latency;
    public final String networkName;
    public final DaroMediationType mediationType;

    public ResponseAdInfo(ResponseInfo info) {
        AdapterResponseInfo adapterResponseInfo = info.getLoadedAdapterResponseInfo();
        // A missing loaded-adapter info and a null source name both leave an empty string, so
        // getNetworkName never returns null.
        String networkName = adapterResponseInfo != null
                ? adapterResponseInfo.getAdSourceName() : "";
        if (networkName == null) {
            networkName = "";
        }
        // Total latency of all adapters tried for this response
        long latency = 0;
        // With adapters at 50 ms and 150 ms, the stored latency is 200; the long sum is narrowed
        // to int.
        for (AdapterResponseInfo it : info.getAdapterResponses()) {
            latency += it.getLatencyMillis();
        }
        this.latency = (int) latency;
        this.networkName = networkName;
        this.mediationType = DaroMediationType.Daro;
    }

    @Override
    public int getLatency() {
        return this.latency;
    }

    @Override
    public String getNetworkName() {
        return this.networkName;
    }

    @Override
    public DaroMediationType getMediation() {
        return this.mediationType;
    }
}
