/*
 * Holds GDPR and CCPA tables built by ordinal, matching the first two tables of
 * GdprCcpaCoppaSwitchMap value for value; unlisted or missing constants read as 0.
 */
package droom.daro.mediation.sdk.bidding;

import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.GdprStatus;

// Ordinal lookup tables for switches over the GDPR and CCPA consent enums.
public abstract class GdprCcpaSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$GdprStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;

    static {
        // Four GDPR cases, so a lookup yields 0 to 4.
        int[] gdprMap = new int[GdprStatus.values().length];
        try {
            gdprMap[GdprStatus.OPT_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Separate try blocks let later entries fill even when an earlier constant is missing.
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
        // The CCPA table yields 0 to 3 and matches CcpaSwitchMap.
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
    }
}
