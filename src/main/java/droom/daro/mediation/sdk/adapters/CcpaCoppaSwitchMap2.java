/*
 * Fills two ordinal-indexed int tables once, during static initialization: CCPA OPT_IN, OPT_OUT
 * and NOT_APPLICABLE become 1, 2 and 3, and COPPA CHILD and NOT_CHILD become 1 and 2, while
 * unassigned slots stay 0.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;

// Ordinal-to-case tables for switches on the consent enums.
public abstract class CcpaCoppaSwitchMap2 {
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CoppaStatus;

    static {
        // Sized by values().length so that any ordinal indexes in range, and extra constants map
        // to 0.
        int[] ccpaMap = new int[CcpaStatus.values().length];
        // If the constant is missing at runtime, the NoSuchFieldError is swallowed and that slot
        // stays 0.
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
