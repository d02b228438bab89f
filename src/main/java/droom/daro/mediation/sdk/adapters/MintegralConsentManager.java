/*
 * Feeds CCPA and GDPR choices into the MBridge SDK instance through a stateless singleton. CCPA
 * OPT_IN and OPT_OUT set do-not-track to false or true, and GDPR OPT_IN and OPT_OUT set consent
 * status 1 or 0. NOT_APPLICABLE, and also UNKNOWN for GDPR, returns without a call. Any other
 * constant throws NoWhenBranchMatchedException, so a new enum value fails loudly.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDKFactory;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class MintegralConsentManager implements AdNetworkSdk {
    public static final MintegralConsentManager INSTANCE = new MintegralConsentManager();
    public static final DaroAdNetwork network = DaroAdNetwork.MINTEGRAL;
    public static final String managerName = "MintegralManager";

    @Override
    public final void onCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        // Defaults to true so OPT_OUT needs no assignment, and only OPT_IN flips it.
        boolean doNotTrack = true;
        if (status == CcpaStatus.OPT_IN) {
            doNotTrack = false;
        } else if (status != CcpaStatus.OPT_OUT) {
            if (status == CcpaStatus.NOT_APPLICABLE) {
                return;
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        // Reached only for OPT_IN or OPT_OUT, and the context is forwarded to the SDK.
        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(context, doNotTrack);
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
        // Starts at 1 for OPT_IN, and OPT_OUT lowers it to 0, so a GDPR opt-out calls
        // setConsentStatus(context, 0).
        int consentStatus = 1;
        if (status != GdprStatus.OPT_IN) {
            if (status == GdprStatus.OPT_OUT) {
                consentStatus = 0;
            } else if (status == GdprStatus.NOT_APPLICABLE || status == GdprStatus.UNKNOWN) {
                return;
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context, consentStatus);
    }
}
