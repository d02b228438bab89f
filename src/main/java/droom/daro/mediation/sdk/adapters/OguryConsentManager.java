/*
 * Maps COPPA status onto the Ogury SDK's child-privacy setting through a stateless singleton, and
 * it overrides no GDPR or CCPA handler. CHILD passes 2 and NOT_CHILD passes 1 to
 * applyChildPrivacy.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.ogury.sdk.Ogury;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class OguryConsentManager implements AdNetworkSdk {
    /**
     * The only instance, and all fields are static constants.
     */
    public static final OguryConsentManager INSTANCE = new OguryConsentManager();
    public static final DaroAdNetwork network = DaroAdNetwork.OGURY;
    public static final String managerName = "OguryManager";

    @Override
    public final void onCoppaConsent(Context context, CoppaStatus status) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(status, "status");
        if (status == CoppaStatus.CHILD) {
            Ogury.applyChildPrivacy(2);
        } else if (status == CoppaStatus.NOT_CHILD) {
            Ogury.applyChildPrivacy(1);
        } else {
            // Any status besides CHILD and NOT_CHILD throws NoWhenBranchMatchedException instead
            // of silently skipping the SDK call.
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final String getName() {
        return managerName;
    }

    @Override
    public final DaroAdNetwork getNetwork() {
        return network;
    }
}
