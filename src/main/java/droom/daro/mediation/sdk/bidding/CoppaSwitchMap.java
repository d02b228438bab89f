/*
 * Maps each COPPA status ordinal to case number 1 or 2; any other constant keeps 0.
 */
package droom.daro.mediation.sdk.bidding;

import droom.daro.core.consent.CoppaStatus;

// Ordinal lookup table for switches over the COPPA consent enum.
public abstract class CoppaSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$CoppaStatus;

    static {
        int[] coppaMap = new int[CoppaStatus.values().length];
        try {
            // If the constant is absent at run time, the NoSuchFieldError is swallowed and the
            // slot stays 0.
            coppaMap[CoppaStatus.CHILD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            coppaMap[CoppaStatus.NOT_CHILD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$droom$daro$core$consent$CoppaStatus = coppaMap;
    }
}
