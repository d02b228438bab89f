/*
 * Passes GDPR and CCPA consent to Unity Ads by writing a boolean into a MetaData object and
 * committing it, and reports the UNITY_ADS network under a fixed name. Both methods look up case
 * numbers in the GdprCcpaSwitchMap tables. Statuses that are neither opt-in nor opt-out write
 * nothing.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.unity3d.ads.metadata.MetaData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class UnityAdsManager implements AdNetworkSdk {
    public static final UnityAdsManager INSTANCE = new UnityAdsManager();
    public static final DaroAdNetwork network = DaroAdNetwork.UNITY_ADS;
    public static final String name = "UnityAdsManager";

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
        // Case 1 (OPT_IN) gives true and 2 (OPT_OUT) gives false. Cases 3 and 4 (NOT_APPLICABLE,
        // UNKNOWN) leave null, and 0, from a constant the table does not list, throws.
        int i = GdprCcpaSwitchMap.$SwitchMap$droom$daro$core$consent$GdprStatus[status.ordinal()];
        Boolean bool = null;
        if (i != 1) {
            if (i == 2) {
                bool = false;
            } else if (i != 3 && i != 4) {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            bool = true;
        }
        if (bool != null) {
            // A new MetaData is created for this context on each call, so every consent change is
            // committed on its own.
            MetaData gdprMetaData = new MetaData(context);
            gdprMetaData.set("gdpr.consent", bool);
            gdprMetaData.commit();
        }
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final void onCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        // Case 1 (OPT_IN) writes privacy.consent true, 2 (OPT_OUT) writes false, and 3
        // (NOT_APPLICABLE) writes nothing. An unlisted constant gives 0 and throws.
        int i = GdprCcpaSwitchMap.$SwitchMap$droom$daro$core$consent$CcpaStatus[status.ordinal()];
        Boolean bool = null;
        if (i != 1) {
            if (i == 2) {
                bool = false;
            } else if (i != 3) {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            bool = true;
        }
        if (bool != null) {
            MetaData ccpaMetaData = new MetaData(context);
            ccpaMetaData.set("privacy.consent", bool);
            ccpaMetaData.commit();
        }
    }
}
