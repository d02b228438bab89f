/*
 * Builds three independent tables in one static initializer, one per consent enum; each is filled
 * by ordinal with case numbers counting up from 1 in the listed order. Unlisted constants keep 0,
 * and each entry is set in its own try block so one missing constant cannot skip the rest.
 */
package droom.daro.mediation.sdk.bidding;

import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.consent.GdprStatus;

// Ordinal lookup tables for switches over the GDPR, CCPA and COPPA consent enums.
public abstract class GdprCcpaCoppaSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$GdprStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CoppaStatus;

    static {
        // GDPR: OPT_IN 1, OPT_OUT 2, NOT_APPLICABLE 3, UNKNOWN 4.
        int[] gdprMap = new int[GdprStatus.values().length];
        try {
            // Example: if OPT_IN has ordinal 0, gdprMap[0] becomes 1.
            gdprMap[GdprStatus.OPT_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            gdprMap[GdprStatus.OPT_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            gdprMap[GdprStatus.NOT_APPLICABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            gdprMap[GdprStatus.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$droom$daro$core$consent$GdprStatus = gdprMap;
        // Same numbering as CcpaSwitchMap.
        int[] ccpaMap = new int[CcpaStatus.values().length];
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
        // Same numbering as CoppaSwitchMap.
        int[] coppaMap = new int[CoppaStatus.values().length];
        try {
            coppaMap[CoppaStatus.CHILD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            coppaMap[CoppaStatus.NOT_CHILD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$droom$daro$core$consent$CoppaStatus = coppaMap;
    }
}
