/*
 * Passes GDPR, CCPA and COPPA choices to the Vungle SDK's static privacy settings through a
 * stateless singleton. Each handler checks its arguments for null and then maps the two decisive
 * statuses to a boolean. GDPR and CCPA opt-in give true and opt-out gives false, while COPPA CHILD
 * gives true and NOT_CHILD false. Other statuses, such as NOT_APPLICABLE, leave the SDK untouched.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.vungle.ads.VunglePrivacySettings;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class LiftOffConsentManager implements AdNetworkSdk {
    public static final LiftOffConsentManager INSTANCE = new LiftOffConsentManager();
    public static final DaroAdNetwork network = DaroAdNetwork.LIFTOFF;
    public static final String managerName = "LiftOffManager";

    @Override
    public final void onCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        if (status == CcpaStatus.OPT_IN) {
            // Opt-in passes true here, so the flag is set directly rather than as a do-not-sell
            // inverse.
            VunglePrivacySettings.setCCPAStatus(true);
        } else if (status == CcpaStatus.OPT_OUT) {
            VunglePrivacySettings.setCCPAStatus(false);
        }
    }

    @Override
    public final void onCoppaConsent(Context context, CoppaStatus status) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        // The COPPA flag is true only for CHILD, and an unrecognized status is ignored without
        // error.
        if (status == CoppaStatus.CHILD) {
            VunglePrivacySettings.setCOPPAStatus(true);
        } else if (status == CoppaStatus.NOT_CHILD) {
            VunglePrivacySettings.setCOPPAStatus(false);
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

    @Override
    public final void onGdprConsent(Context context, GdprStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        if (status == GdprStatus.OPT_IN) {
            // The consentString parameter is not forwarded; an empty string goes as the second
            // argument in both branches.
            VunglePrivacySettings.setGDPRStatus(true, "");
        } else if (status == GdprStatus.OPT_OUT) {
            VunglePrivacySettings.setGDPRStatus(false, "");
        }
    }
}
