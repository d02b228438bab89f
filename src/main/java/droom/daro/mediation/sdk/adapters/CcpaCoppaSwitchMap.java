/*
 * Builds, once at class load, lookup tables that turn CcpaStatus and CoppaStatus ordinals into the
 * case numbers AdmobManager switches on. Each array is sized to the enum's current constant count,
 * and any constant not listed keeps the value 0.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;

// Switch tables mapping consent status ordinals to case indices.
public abstract class CcpaCoppaSwitchMap {
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CoppaStatus;

    static {
        int[] ccpaMap = new int[CcpaStatus.values().length];
        // If a listed constant is absent from the enum at runtime, NoSuchFieldError is raised. It
        // is ignored so the rest of the table is still filled.
        try {
            ccpaMap[CcpaStatus.OPT_IN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ccpaMap[CcpaStatus.OPT_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ccpaMap[CcpaStatus.NOT_APPLICABLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$droom$daro$core$consent$CcpaStatus = ccpaMap;
        int[] coppaMap = new int[CoppaStatus.values().length];
        try {
            coppaMap[CoppaStatus.CHILD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            coppaMap[CoppaStatus.NOT_CHILD.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$droom$daro$core$consent$CoppaStatus = coppaMap;
    }
}
