/*
 * Applies CCPA and COPPA choices to the AdSettings statics through a stateless singleton, and it
 * overrides no GDPR handler. CCPA OPT_IN clears the data processing options with an empty array.
 * OPT_OUT sets the single option LDU with two zero arguments, and other CCPA statuses do nothing.
 * COPPA sets the mixed-audience flag, true for CHILD and false for NOT_CHILD.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.facebook.ads.AdSettings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class MetaConsentManager implements AdNetworkSdk {
    public static final MetaConsentManager INSTANCE = new MetaConsentManager();
    public static final DaroAdNetwork network = DaroAdNetwork.META;
    public static final String managerName = "MetaSdkManager";

    @Override
    public final void onCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        if (status == CcpaStatus.OPT_IN) {
            AdSettings.setDataProcessingOptions(new String[0]);
        } else if (status == CcpaStatus.OPT_OUT) {
            AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
        }
    }

    @Override
    public final void onCoppaConsent(Context context, CoppaStatus status) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        // Starts false, so NOT_CHILD falls straight through to setMixedAudience(false).
        boolean mixedAudience = false;
        if (status == CoppaStatus.CHILD) {
            mixedAudience = true;
        } else if (status != CoppaStatus.NOT_CHILD) {
            throw new NoWhenBranchMatchedException();
        }
        AdSettings.setMixedAudience(mixedAudience);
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
