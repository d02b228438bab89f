/*
 * Passes GDPR consent to the DT Exchange SDK through InneractiveAdManager and reports the
 * DT_EXCHANGE network under a fixed name. Only OPT_IN and OPT_OUT reach the SDK; every other
 * status sends nothing.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class DtExchangeManager implements AdNetworkSdk {
    public static final DtExchangeManager INSTANCE = new DtExchangeManager();
    public static final DaroAdNetwork network = DaroAdNetwork.DT_EXCHANGE;
    public static final String name = "DTExchangeManager";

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
        Boolean bool = null;
        // OPT_IN becomes true and OPT_OUT becomes false. NOT_APPLICABLE and UNKNOWN leave the
        // value null, so the SDK is not called at all.
        switch (status) {
            case OPT_IN:
                bool = true;
                break;
            case OPT_OUT:
                bool = false;
                break;
            case NOT_APPLICABLE:
            case UNKNOWN:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Boolean b = bool;
        if (b != null) {
            boolean gdpr = b.booleanValue();
            InneractiveAdManager.setGdprConsent(gdpr);
            // The consent string is sent only when it contains a non-whitespace character. For
            // example, OPT_IN with "  " sets the flag to true but passes no string.
            boolean hasConsentString = !StringsKt.isBlank(consentString);
            String consent = hasConsentString ? consentString : null;
            if (consent != null) {
                InneractiveAdManager.setGdprConsentString(consent);
            }
        }
    }
}
