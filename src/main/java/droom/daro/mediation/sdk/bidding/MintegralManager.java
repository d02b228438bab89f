/*
 * Passes GDPR and CCPA consent to the Mintegral SDK through its global MBridge instance. GDPR
 * becomes a numeric consent status and CCPA becomes a do-not-track flag; statuses that do not
 * apply make no SDK call. The class is a singleton reporting fixed name and network values.
 */
package droom.daro.mediation.sdk.bidding;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDKFactory;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class MintegralManager implements AdNetwork {

    public static final String name;
    public static final DaroAdNetwork network;
    public static final MintegralManager INSTANCE;

    static {
        INSTANCE = new MintegralManager();
        name = "MintegralManager";
        network = DaroAdNetwork.MINTEGRAL;
    }

    @Override
    public DaroAdNetwork getNetwork() {
        return network;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setGdprConsent(Context context, GdprStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");

        // Example: OPT_IN sends 1 and OPT_OUT sends 0; NOT_APPLICABLE and UNKNOWN return before
        // any SDK call.
        int consentStatus;
        switch (status) {
            case OPT_IN:
                consentStatus = 1;
                break;
            case OPT_OUT:
                consentStatus = 0;
                break;
            case NOT_APPLICABLE:
            case UNKNOWN:
                return;
            // A status outside the listed constants throws NoWhenBranchMatchedException, so no
            // consent value is sent.
            default:
                throw new NoWhenBranchMatchedException();
        }
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context, consentStatus);
    }

    @Override
    public void setCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        switch (status) {
            // Opt-in clears do-not-track; opt-out sets it.
            case OPT_IN:
                MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(context, false);
                break;
            case OPT_OUT:
                MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(context, true);
                break;
            // NOT_APPLICABLE makes no SDK call.
            case NOT_APPLICABLE:
                break;
            default:
                // Any other constant throws NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
        }
    }
}
