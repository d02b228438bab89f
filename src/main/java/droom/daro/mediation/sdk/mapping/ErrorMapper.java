/*
 * Converts a Google Mobile Ads LoadAdError into a MediationLoadError that wraps a DaroError built
 * from a mapped DaroErrorCode. Both objects carry the same network name and summed adapter
 * latency. These fall back to null and 0 when the response info or its parts are absent.
 */
package droom.daro.mediation.sdk.mapping;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import droom.daro.core.model.DaroError;
import droom.daro.core.model.DaroErrorCode;
import droom.daro.mediation.sdk.config.MediationLoadError;

import java.util.List;

public abstract class ErrorMapper {
    public static MediationLoadError toLoadError(LoadAdError e) {
        String networkName = null;
        ResponseInfo responseInfo = e.getResponseInfo();
        if (responseInfo != null) {
            // Only the adapter recorded as loaded supplies the name; without one, networkName
            // stays null here, not the empty string that ResponseAdInfo uses.
            AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            if (adapterResponseInfo != null) {
                networkName = adapterResponseInfo.getAdSourceName();
            }
        }

        long latency = 0;
        ResponseInfo latencyResponseInfo = e.getResponseInfo();
        if (latencyResponseInfo != null) {
            List<AdapterResponseInfo> adapterResponses = latencyResponseInfo.getAdapterResponses();
            if (adapterResponses != null) {
                // Latencies of every adapter tried are added up; for example, 120 ms and 80 ms
                // give 200. The long sum is cast to int when both errors are built.
                for (AdapterResponseInfo it : adapterResponses) {
                    latency += it.getLatencyMillis();
                }
            }
        }

        // The raw code and message go into MediationLoadError next to the mapped DaroError, so nothing
        // from the SDK error is lost.
        int loadErrorCode = e.getCode();
        String loadMessage = e.getMessage();
        // Maps Google Mobile Ads load error codes to Daro error codes
        DaroErrorCode daroErrorCode;
        // Codes 3 and 9 both become NO_FILL, and codes 1, 2 and 8 each get a distinct code. Codes
        // 0, 10 and 11, and any unlisted code such as 5, fall to UNSPECIFIED.
        switch (e.getCode()) {
            case 0:
                daroErrorCode = DaroErrorCode.UNSPECIFIED;
                break;
            case 1:
                daroErrorCode = DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER;
                break;
            case 2:
                daroErrorCode = DaroErrorCode.NETWORK_ERROR;
                break;
            case 3:
                daroErrorCode = DaroErrorCode.NO_FILL;
                break;
            case 8:
                daroErrorCode = DaroErrorCode.INITIALIZATION_FAILED;
                break;
            case 9:
                daroErrorCode = DaroErrorCode.NO_FILL;
                break;
            case 10:
                daroErrorCode = DaroErrorCode.UNSPECIFIED;
                break;
            case 11:
                daroErrorCode = DaroErrorCode.UNSPECIFIED;
                break;
            default: daroErrorCode = DaroErrorCode.UNSPECIFIED; break;
        }

        DaroError daroError = new DaroError(
                daroErrorCode.getCode(),
                daroErrorCode,
                e.getMessage(),
                networkName,
                (int) latency
        );

        return new MediationLoadError(
                loadErrorCode,
                loadMessage,
                networkName,
                (int) latency,
                daroError
        );
    }
}
