/*
 * Holds a static table indexed by DaroNativeAdChoicePlacement ordinal that yields case numbers 1
 * to 4 for the four corner placements, for use when switching over a placement.
 */
package droom.daro.mediation.sdk.maxnative;

import droom.daro.core.model.DaroNativeAdChoicePlacement;

/**
 * Ordinal-to-case table used when switching over [DaroNativeAdChoicePlacement].
 */
public abstract class ChoicePlacementMap {
    public static final int[] $SwitchMap$droom$daro$core$model$DaroNativeAdChoicePlacement;

    static {
        // The table is sized to the enum's runtime constant count, so any placement not assigned
        // below maps to 0. Each assignment is guarded, so a constant absent at runtime leaves its
        // slot at 0 instead of failing class initialization.
        int[] mapping = new int[DaroNativeAdChoicePlacement.values().length];
        try {
            mapping[DaroNativeAdChoicePlacement.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[DaroNativeAdChoicePlacement.TOP_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[DaroNativeAdChoicePlacement.BOTTOM_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[DaroNativeAdChoicePlacement.BOTTOM_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$droom$daro$core$model$DaroNativeAdChoicePlacement = mapping;
    }
}
