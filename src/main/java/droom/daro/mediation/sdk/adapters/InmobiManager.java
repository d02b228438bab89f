/*
 * Passes GDPR consent to the InMobi SDK as a JSON object and reports the INMOBI network under a
 * fixed name.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

import java.util.Map;

import org.json.JSONObject;

public final class InmobiManager implements AdNetworkSdk {
    public static final InmobiManager INSTANCE = new InmobiManager();
    public static final DaroAdNetwork network = DaroAdNetwork.INMOBI;
    public static final String name = "InmobiManager";

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final DaroAdNetwork getNetwork() {
        return network;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final String getName() {
        return name;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final void onGdprConsent(Context context, GdprStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        Map gdprConsent;
        // OPT_IN sends consent-available true with GDPR-applies 1, and OPT_OUT sends false with 0.
        // NOT_APPLICABLE and UNKNOWN return before the SDK is called.
        switch (status) {
            case OPT_IN:
                gdprConsent = MapsKt.mapOf(TuplesKt.to(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, Boolean.TRUE),
                        TuplesKt.to(InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES, 1));
                break;
            case OPT_OUT:
                gdprConsent = MapsKt.mapOf(TuplesKt.to(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, Boolean.FALSE),
                        TuplesKt.to(InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES, 0));
                break;
            case NOT_APPLICABLE:
            case UNKNOWN:
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Both entries are always sent together as JSON keys named by InMobiSdk constants. The
        // consent string parameter is not included.
        InMobiSdk.updateGDPRConsent(new JSONObject(gdprConsent));
    }
}
