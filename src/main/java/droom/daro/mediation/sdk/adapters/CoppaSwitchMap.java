/*
 * Builds one table at class initialization: the CHILD ordinal maps to 1 and NOT_CHILD to 2, and
 * any other slot of the values()-sized array stays 0.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.consent.CoppaStatus;

// Ordinal-to-case table for switches on the COPPA enum.
public abstract class CoppaSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$CoppaStatus;

    static {
        int[] coppaMap = new int[CoppaStatus.values().length];
        // A constant missing at runtime is skipped, so its slot keeps 0.
        try {
            coppaMap[CoppaStatus.CHILD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            coppaMap[CoppaStatus.NOT_CHILD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$droom$daro$core$consent$CoppaStatus = coppaMap;
    }
}
