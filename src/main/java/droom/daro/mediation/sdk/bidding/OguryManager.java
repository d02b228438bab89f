/*
 * Forwards only COPPA status to the Ogury SDK as a numeric child-privacy level; the class is a
 * singleton reporting fixed name and network values.
 */
package droom.daro.mediation.sdk.bidding;

import android.content.Context;

import com.ogury.sdk.Ogury;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class OguryManager implements AdNetwork {

    public static final String name = "OguryManager";
    public static final OguryManager INSTANCE = new OguryManager();
    public static final DaroAdNetwork network = DaroAdNetwork.OGURY;

    @Override
    public void setCoppaConsent(Context context, CoppaStatus status) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        int privacyLevel;
        switch (status) {
            // Example: CHILD sends 2 and NOT_CHILD sends 1; the SDK call happens only after a case
            // matched.
            case CHILD:
                privacyLevel = 2;
                break;
            case NOT_CHILD:
                privacyLevel = 1;
                break;
            default:
                // Any other constant throws NoWhenBranchMatchedException and makes no SDK call.
                throw new NoWhenBranchMatchedException();
        }
        Ogury.applyChildPrivacy(privacyLevel);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DaroAdNetwork getNetwork() {
        return network;
    }
}
