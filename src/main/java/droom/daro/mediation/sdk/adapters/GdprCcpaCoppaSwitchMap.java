/*
 * Builds three ordinal-indexed tables in one static block, each array sized to its enum's values()
 * so that every ordinal is in range. GDPR maps OPT_IN, OPT_OUT, NOT_APPLICABLE and UNKNOWN to 1
 * through 4. CCPA maps OPT_IN, OPT_OUT and NOT_APPLICABLE to 1 through 3, and COPPA maps CHILD and
 * NOT_CHILD to 1 and 2. Slots left unassigned read 0, which matches no numbered case.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.consent.GdprStatus;

// Ordinal-to-case tables for switches on the consent enums.
public abstract class GdprCcpaCoppaSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$GdprStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CoppaStatus;

    static {
        int[] gdprMap = new int[GdprStatus.values().length];
        // Each assignment sits in its own try block, so a constant absent at runtime leaves only
        // its own slot at 0 while the rest still fill.
        try {
            gdprMap[GdprStatus.OPT_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            gdprMap[GdprStatus.OPT_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            gdprMap[GdprStatus.NOT_APPLICABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // UNKNOWN gets case 4 here, but the CCPA table below assigns only three cases.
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
