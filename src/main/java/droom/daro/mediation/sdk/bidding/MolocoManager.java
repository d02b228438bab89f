/*
 * Maps GDPR, CCPA and COPPA statuses onto the three fields of Moloco's global privacy settings.
 * Each consent setter changes exactly one field through applyPrivacySettings, which reads the
 * current settings and rewrites all three, so the other fields keep their values. Statuses other
 * than the two listed per setter make no change.
 */
package droom.daro.mediation.sdk.bidding;

import android.content.Context;

import com.moloco.sdk.publisher.privacy.MolocoPrivacy;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

import java.util.Objects;

public final class MolocoManager implements AdNetwork {
    public static final MolocoManager INSTANCE = new MolocoManager();
    public static final DaroAdNetwork network;
    public static final String name;

    static {
        name = "MolocoManager";
        network = DaroAdNetwork.MOLOCO;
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
        switch (status) {
            case OPT_IN:
                // Mask 6 sets bits 2 and 4, so only userConsent changes: true for opt-in, false
                // for opt-out.
                applyPrivacySettings(this, true, null, null, 6);
                break;
            case OPT_OUT:
                applyPrivacySettings(this, false, null, null, 6);
                break;
            default:
                break;
        }
    }

    @Override
    public void setCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        switch (status) {
            case OPT_IN:
                // Mask 3 sets bits 1 and 2, so only doNotSell changes, with the sense inverted:
                // opt-in gives false, opt-out true.
                applyPrivacySettings(this, null, null, false, 3);
                break;
            case OPT_OUT:
                applyPrivacySettings(this, null, null, true, 3);
                break;
            default:
                break;
        }
    }

    @Override
    public void setCoppaConsent(Context context, CoppaStatus status) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        switch (status) {
            case CHILD:
                // Mask 5 sets bits 1 and 4, so only ageRestricted changes, true for CHILD.
                applyPrivacySettings(this, null, true, null, 5);
                break;
            case NOT_CHILD:
                applyPrivacySettings(this, null, false, null, 5);
                break;
            default:
                break;
        }
    }

    // Each set bit in mask keeps the current Moloco value for that setting.
    public static void applyPrivacySettings(MolocoManager molocoManager, Boolean userConsent, Boolean ageRestricted, Boolean doNotSell, int mask) {
        // Example: mask 6 nulls ageRestricted and doNotSell here, and the lookup below refills
        // them from the current settings.
        if ((mask & 1) != 0) {
            userConsent = null;
        }
        if ((mask & 2) != 0) {
            ageRestricted = null;
        }
        if ((mask & 4) != 0) {
            doNotSell = null;
        }
        // Throws NullPointerException when molocoManager is null, before any setting is read.
        Objects.requireNonNull(molocoManager);
        // Supplies the current value for every field left null, whether by mask or by caller.
        MolocoPrivacy.PrivacySettings privacySettings = MolocoPrivacy.INSTANCE.getPrivacySettings();
        if (userConsent == null) {
            userConsent = privacySettings.isUserConsent();
        }
        if (ageRestricted == null) {
            ageRestricted = privacySettings.isAgeRestrictedUser();
        }
        if (doNotSell == null) {
            doNotSell = privacySettings.isDoNotSell();
        }
        // All three fields are written together in one new settings object.
        MolocoPrivacy.setPrivacy(new MolocoPrivacy.PrivacySettings(userConsent, ageRestricted, doNotSell));
    }
}
