/*
 * Fills two ordinal-indexed tables at class initialization. GDPR OPT_IN, OPT_OUT, NOT_APPLICABLE
 * and UNKNOWN map to 1 through 4, and CCPA OPT_IN, OPT_OUT and NOT_APPLICABLE map to 1 through 3.
 * Slots that are not assigned, including any for constants these lists omit, stay 0.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.GdprStatus;

// Ordinal-to-case tables for switches on the consent enums.
public abstract class GdprCcpaSwitchMap2 {
    public static final int[] $SwitchMap$droom$daro$core$consent$GdprStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;

    static {
        // The array length comes from values(), so every ordinal indexes in range.
        int[] gdprMap = new int[GdprStatus.values().length];
        // A constant missing at runtime is skipped by the empty catch, and its slot stays 0.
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
            gdprMap[GdprStatus.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$droom$daro$core$consent$GdprStatus = gdprMap;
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
