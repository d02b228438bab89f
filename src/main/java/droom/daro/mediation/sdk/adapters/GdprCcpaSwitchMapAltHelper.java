/*
 * Builds, once at class load, the same GDPR and CCPA ordinal-to-case tables, here read by
 * AppLovinManager. GDPR OPT_IN through UNKNOWN map to 1 to 4, and CCPA OPT_IN through
 * NOT_APPLICABLE map to 1 to 3. A constant that is not listed keeps 0 and falls to
 * AppLovinManager's default branch, which changes nothing.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.GdprStatus;

// Switch tables mapping consent status ordinals to case indices.
public abstract class GdprCcpaSwitchMapAltHelper {
    public static final int[] $SwitchMap$droom$daro$core$consent$GdprStatus;
    public static final int[] $SwitchMap$droom$daro$core$consent$CcpaStatus;

    static {
        int[] gdprMap = new int[GdprStatus.values().length];
        // A constant missing from the enum at runtime throws NoSuchFieldError. Catching it lets
        // the remaining entries still be filled.
        try {
            gdprMap[GdprStatus.OPT_IN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            gdprMap[GdprStatus.OPT_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            gdprMap[GdprStatus.NOT_APPLICABLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            gdprMap[GdprStatus.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$droom$daro$core$consent$GdprStatus = gdprMap;
        int[] ccpaMap = new int[CcpaStatus.values().length];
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
    }
}
