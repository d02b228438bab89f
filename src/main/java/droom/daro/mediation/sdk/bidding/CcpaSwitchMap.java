/*
 * Maps each CCPA status ordinal to a case number from 1 to 3.
 */
package droom.daro.mediation.sdk.bidding;

import droom.daro.core.consent.CcpaStatus;

// Ordinal lookup table for switches over the CCPA consent enum.
public abstract class CcpaSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;

    static {
        // Sized by the enum, so unlisted constants keep 0, meaning no matching case.
        int[] ccpaMap = new int[CcpaStatus.values().length];
        try {
            // A constant missing at run time throws NoSuchFieldError; the catch leaves its slot at
            // 0.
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
