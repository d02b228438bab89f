/*
 * Forwards the app's GDPR and CCPA consent to the LevelPlay SDK through one shared singleton. GDPR
 * OPT_IN and OPT_OUT become setConsent(true) or setConsent(false). CCPA OPT_IN and OPT_OUT become
 * a do_not_sell metadata value of false or true. Any other status changes nothing, and the consent
 * string is checked for null but never passed on.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.unity3d.mediation.LevelPlay;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class IronSourceConsentManager implements AdNetworkSdk {
    /**
     * Single shared instance, and all of the class's fields are static constants.
     */
    public static final IronSourceConsentManager INSTANCE = new IronSourceConsentManager();
    public static final DaroAdNetwork network = DaroAdNetwork.IRON_SOURCE;
    public static final String managerName = "IronSourceManager";

    @Override
    public final void onCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        if (status == CcpaStatus.OPT_IN) {
            // Opting in is stored as the inverse flag, so opt-in writes false and opt-out writes
            // true.
            LevelPlay.setMetaData("do_not_sell", "false");
        } else if (status == CcpaStatus.OPT_OUT) {
            LevelPlay.setMetaData("do_not_sell", "true");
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
            LevelPlay.setConsent(true);
        } else if (status == GdprStatus.OPT_OUT) {
            LevelPlay.setConsent(false);
        }
    }
}
