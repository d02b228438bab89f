/*
 * Keeps the Moloco SDK privacy settings in step with GDPR, COPPA and CCPA choices by rewriting one
 * field at a time. Each handler picks a boolean for its own field and calls updatePrivacySettings
 * with a mask that drops the other two. That method reads the current settings, fills the dropped
 * fields from them and installs a new settings object. Statuses other than the two decisive ones
 * per law change nothing.
 */
package droom.daro.mediation.sdk.adapters;

import android.content.Context;

import com.moloco.sdk.publisher.privacy.MolocoPrivacy;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class MolocoConsentManager implements AdNetworkSdk {
    public static final MolocoConsentManager INSTANCE = new MolocoConsentManager();
    public static final DaroAdNetwork network = DaroAdNetwork.MOLOCO;
    public static final String managerName = "MolocoManager";

    // Each set bit in mask drops the matching argument; a dropped or null argument keeps the current setting.
    public static void updatePrivacySettings(MolocoConsentManager molocoConsentManager, Boolean userConsent, Boolean ageRestricted, Boolean doNotSell, int mask) {
        // Bit 1 drops userConsent, bit 2 drops ageRestricted and bit 4 drops doNotSell, so for
        // example mask 3 keeps only doNotSell.
        if ((mask & 1) != 0) {
            userConsent = null;
        }
        if ((mask & 2) != 0) {
            ageRestricted = null;
        }
        if ((mask & 4) != 0) {
            doNotSell = null;
        }
        molocoConsentManager.getClass();
        // The current settings supply every field the caller left null, so earlier choices for the
        // other laws survive this write.
        MolocoPrivacy.PrivacySettings privacySettings = MolocoPrivacy.INSTANCE.getPrivacySettings();
        Boolean userConsentValue = userConsent == null ? privacySettings.isUserConsent() : userConsent;
        Boolean ageRestrictedValue = ageRestricted == null ? privacySettings.isAgeRestrictedUser() : ageRestricted;
        Boolean doNotSellValue = doNotSell == null ? privacySettings.isDoNotSell() : doNotSell;
        // A fresh settings object replaces the whole set, which is why all three values are
        // resolved first.
        MolocoPrivacy.setPrivacy(new MolocoPrivacy.PrivacySettings(userConsentValue, ageRestrictedValue, doNotSellValue));
    }

    @Override
    public final void onCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        if (status == CcpaStatus.OPT_IN) {
            // Mask 3 nulls the first two arguments, so only doNotSell changes: false on opt-in and
            // true on opt-out.
            updatePrivacySettings(this, null, null, Boolean.FALSE, 3);
        } else if (status == CcpaStatus.OPT_OUT) {
            updatePrivacySettings(this, null, null, Boolean.TRUE, 3);
        }
    }

    @Override
    public final void onCoppaConsent(Context context, CoppaStatus status) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        if (status == CoppaStatus.CHILD) {
            // Mask 5 sets bits 1 and 4, leaving ageRestricted as the only explicit value.
            updatePrivacySettings(this, null, Boolean.TRUE, null, 5);
        } else if (status == CoppaStatus.NOT_CHILD) {
            updatePrivacySettings(this, null, Boolean.FALSE, null, 5);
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
            // Mask 6 sets bits 2 and 4, so GDPR writes only userConsent.
            updatePrivacySettings(this, Boolean.TRUE, null, null, 6);
        } else if (status == GdprStatus.OPT_OUT) {
            updatePrivacySettings(this, Boolean.FALSE, null, null, 6);
        }
    }
}
