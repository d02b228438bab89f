/*
 * Builds two lookup arrays once when the class initializes, each indexed by ordinal and holding a
 * case number. GdprStatus gets 1 to 4 for OPT_IN, OPT_OUT, NOT_APPLICABLE and UNKNOWN, and
 * CcpaStatus gets 1 to 3 for OPT_IN, OPT_OUT and NOT_APPLICABLE. The contents equal those of
 * GdprCcpaSwitchMap2.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.GdprStatus;

// Ordinal-to-case tables for switches on the consent enums.
public abstract class GdprUnknownCcpaSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$GdprStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;

    static {
        int[] gdprMap = new int[GdprStatus.values().length];
        try {
            gdprMap[GdprStatus.OPT_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            gdprMap[GdprStatus.OPT_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            gdprMap[GdprStatus.NOT_APPLICABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // UNKNOWN is the fourth GDPR case, while the CCPA table has only three.
            gdprMap[GdprStatus.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$droom$daro$core$consent$GdprStatus = gdprMap;
        int[] ccpaMap = new int[CcpaStatus.values().length];
        // Each entry is wrapped so that a missing constant leaves its slot at 0.
        try {
            ccpaMap[CcpaStatus.OPT_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ccpaMap[CcpaStatus.OPT_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ccpaMap[CcpaStatus.NOT_APPLICABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$droom$daro$core$consent$CcpaStatus = ccpaMap;
    }
}
