/*
 * Builds, once at class load, a table from GdprStatus ordinals to case numbers: 1 to 4 for OPT_IN,
 * OPT_OUT, NOT_APPLICABLE and UNKNOWN, and 0 for any constant not listed.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.consent.GdprStatus;

// Switch table mapping GDPR status ordinals to case indices.
public abstract class GdprOnlySwitchMapAlt {
    public static final int[] $SwitchMap$droom$daro$core$consent$GdprStatus;

    static {
        int[] gdprMap = new int[GdprStatus.values().length];
        // NoSuchFieldError from a constant absent at runtime is ignored so the later entries are
        // still set.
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
    }
}
