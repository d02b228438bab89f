/*
 * Converts a failed Google Mobile Ads load into the SDK's own MediationLoadError. The single
 * static method first reads, from the failure's response info, the network that served the ad and
 * the summed adapter latency. It then maps the numeric load error code onto a DaroErrorCode.
 * Finally it packs the raw code and message together with a DaroError built from the mapped code.
 */
package droom.daro.mediation.sdk.info;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import droom.daro.core.model.DaroError;
import droom.daro.core.model.DaroErrorCode;
import droom.daro.mediation.sdk.config.ErrorFactory;
import droom.daro.mediation.sdk.config.MediationLoadError;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

/**
 * Provides mapping functionality to convert {@link LoadAdError}
 * to {@link MediationLoadError}
 */
public abstract class AdErrorMapper {

    /**
     * Throws if the error is null. A missing response info or loaded adapter is tolerated: the
     * network name stays null and the latency stays zero.
     */
    public static final MediationLoadError toDaroLoadError(final LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "<this>");
        String adSourceName = null;
        ResponseInfo responseInfo2 = loadAdError.getResponseInfo();
        if (responseInfo2 != null) {
            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo2.getLoadedAdapterResponseInfo();
            if (loadedAdapterResponseInfo != null) {
                adSourceName = loadedAdapterResponseInfo.getAdSourceName();
            }
        }

        ResponseInfo responseInfo = loadAdError.getResponseInfo();
        // Adds up the latency of every adapter that was tried, not only the one that loaded. For
        // example, adapters reporting 120 and 300 ms give 420.
        long totalLatency = 0L;
        if (responseInfo != null) {
            Iterable adapterResponses = responseInfo.getAdapterResponses();
            if (adapterResponses != null) {
                Iterator iterator = adapterResponses.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    AdapterResponseInfo adapterResponse = (AdapterResponseInfo) next;
                    totalLatency += adapterResponse.getLatencyMillis();
                }
            }
        }
        // The narrowing cast keeps only the low 32 bits, so a sum above Integer.MAX_VALUE wraps to
        // a negative value.
        int latency = (int) totalLatency;
        // The raw code and message go unchanged into MediationLoadError, while the switch below
        // yields the normalized code for DaroError.
        int errorCode = loadAdError.getCode();
        String message = loadAdError.getMessage();
        Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
        ErrorFactory errorFactory = DaroError.Companion;
        DaroErrorCode code;
        // Codes 3 and 9 both become NO_FILL, while 0, 10 and any unlisted code, such as 5, fall
        // back to UNSPECIFIED.
        switch (loadAdError.getCode()) {
            case 0 :
                code = DaroErrorCode.UNSPECIFIED;
                break;
            case 1 :
                code = DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER;
                break;
            case 2 :
                code = DaroErrorCode.NETWORK_ERROR;
                break;
            case 3 :
                code = DaroErrorCode.NO_FILL;
                break;
            case 8 :
                code = DaroErrorCode.INITIALIZATION_FAILED;
                break;
            case 9 :
                code = DaroErrorCode.NO_FILL;
                break;
            case 10 :
                code = DaroErrorCode.UNSPECIFIED;
                break;
            default :
                code = DaroErrorCode.UNSPECIFIED;
                break;
        }
        String errorMessage = loadAdError.getMessage();
        Intrinsics.checkNotNullExpressionValue(errorMessage, "getMessage(...)");
        errorFactory.getClass();
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(errorMessage, "message");
        // The DaroError carries the numeric value of the mapped code, so an input code of 9
        // reports NO_FILL's number rather than 9.
        DaroError daroError = new DaroError(code.getCode(), code, errorMessage, adSourceName, latency);
        
        return new MediationLoadError(
                errorCode, 
                message,
                adSourceName,
                latency,
                daroError
        );
    }
}
