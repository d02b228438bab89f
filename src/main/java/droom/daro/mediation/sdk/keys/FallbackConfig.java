/*
 * A KeyResolver with nothing to resolve. getEntry and loadEntry both return null without reading
 * their arguments, loadEntry never suspends, and getLoadRatio reports a fixed 0.2.
 */
package droom.daro.mediation.sdk.keys;

import droom.daro.mediation.sdk.config.MediationAdUnitInfo;

/**
 * A KeyResolver that always returns null.
 */
public final class FallbackConfig implements KeyResolver {
    public static final FallbackConfig DEFAULT = new FallbackConfig();

    @Override
    public MediationAdUnitInfo getEntry(String key) {
        return null;
    }

    @Override
    public Object loadEntry(String placementName, droom.daro.a.fm.f continuation) {
        return null;
    }

    @Override
    public float getLoadRatio() {
        return 0.2f;
    }

}
