/*
 * Describes a successfully loaded ad for the core SDK. At construction it derives the name of the
 * network that served the ad and the summed latency of every adapter in the response, and it
 * always reports the Daro mediation type. The three getters return these fixed values.
 */
package droom.daro.mediation.sdk.info;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;

import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroMediationType;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class ResponseAdInfo extends DaroAdInfo {
    public final String networkName;

    public final int latency;

    public final DaroMediationType mediation;

    /**
     * The response info must be non-null. If no adapter loaded, or the loaded one has no source
     * name, the network name is empty rather than null.
     */
    public ResponseAdInfo(final ResponseInfo responseInfo) {
        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        String adSourceName;
        if (loadedAdapterResponseInfo != null) {
            adSourceName = loadedAdapterResponseInfo.getAdSourceName();
        } else {
            adSourceName = null;
        }
        String str = adSourceName;
        String name = str != null ? str : "";
        networkName = name;
        Iterable adapterResponses = responseInfo.getAdapterResponses();
        // Unlike AdErrorMapper, a null adapter list here throws instead of counting as zero
        // latency.
        Intrinsics.checkNotNullExpressionValue(adapterResponses, "getAdapterResponses(...)");
        Iterator iterator = adapterResponses.iterator();
        // Total latency of all adapter responses
        long totalLatency = 0L;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            AdapterResponseInfo adapterResponse = (AdapterResponseInfo) next;
            totalLatency += adapterResponse.getLatencyMillis();
        }
        this.latency = (int) totalLatency;
        this.mediation = DaroMediationType.Daro;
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
