/*
 * Builds three static int tables, one each for GdprStatus, CcpaStatus and CoppaStatus, that map an
 * enum constant's ordinal to a small case number starting at 1. Callers index a table with
 * status.ordinal() and switch on the number they get back. All three tables are filled once, in
 * the static initializer, and are never written again.
 */
package droom.daro.mediation.sdk.consent;

import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.consent.GdprStatus;

// Ordinal lookup tables used by switches over the consent status enums.
public abstract class ConsentSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$GdprStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CoppaStatus;

    static {
        // The array has one slot per constant of the runtime enum, so any ordinal can index it; a
        // slot that is never assigned stays 0. For example, OPT_OUT lands in the slot at its
        // ordinal with the value 2.
        int[] gdprMap = new int[GdprStatus.values().length];
        // Catching NoSuchFieldError means a constant missing from the enum at run time only leaves
        // its slot at 0, instead of stopping the whole class from initializing.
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
        // The CCPA table has just three case numbers and the COPPA table has two, so a switch over
        // either one has fewer cases than the GDPR table's four.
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
