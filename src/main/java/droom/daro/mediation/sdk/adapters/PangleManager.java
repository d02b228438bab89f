/*
 * Passes CCPA consent to Pangle through PangleMediationAdapter, but only when the lazily computed
 * isEnabled flag is true. It reports the PANGLE network under a fixed name.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.google.ads.mediation.pangle.PangleMediationAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class PangleManager implements AdNetworkSdk {
    public static final PangleManager INSTANCE = new PangleManager();
    public static final DaroAdNetwork network = DaroAdNetwork.PANGLE;
    public static final String name = "PangleManager";
    /**
     * Computed on first use by PangleAdapterLoader.INSTANCE and cached for later calls.
     */
    public static final Lazy isEnabled$delegate = LazyKt.lazy(PangleAdapterLoader.INSTANCE);

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final DaroAdNetwork getNetwork() {
        return network;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final String getName() {
        return name;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final void onCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        // When the flag is false, every status is ignored and the adapter is never called.
        if (((Boolean) isEnabled$delegate.getValue()).booleanValue()) {
            // OPT_IN keeps the default 1 and OPT_OUT sets 0. NOT_APPLICABLE returns without
            // calling the adapter, and any other constant throws.
            int consent = 1;
            switch (status) {
                case OPT_IN:
                    break;
                case OPT_OUT:
                    consent = 0;
                    break;
                case NOT_APPLICABLE:
                    return;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            PangleMediationAdapter.setPAConsent(consent);
        }
    }
}
