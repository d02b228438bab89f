/*
 * Builds one table at class initialization that maps CCPA ordinals to 1 for OPT_IN, 2 for OPT_OUT
 * and 3 for NOT_APPLICABLE, and any other slot stays 0.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.consent.CcpaStatus;

// Ordinal-to-case table for switches on the CCPA enum.
public abstract class CcpaSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;

    static {
        int[] ccpaMap = new int[CcpaStatus.values().length];
        // A constant that is missing at runtime is skipped through NoSuchFieldError.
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
