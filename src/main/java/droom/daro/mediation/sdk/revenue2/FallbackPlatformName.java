package droom.daro.mediation.sdk.revenue2;

import droom.daro.a.qm.a;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.mediation.sdk.adevents.RemoteAdEventLogger;

/**
 * Supplies the platform name when the mediation type has none.
 */
public final class FallbackPlatformName extends v implements a {
    public static final FallbackPlatformName instance;

    static {
        instance = new FallbackPlatformName();
    }

    public FallbackPlatformName() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Before the logger is initialized an empty name is returned instead of reading the
        // uninitialized field.
        if (RemoteAdEventLogger.initialized) {
            String platformName = RemoteAdEventLogger.mediationPlatformName;
            // Reaching here with null raises the Kotlin uninitialized property error.
            if (platformName == null) {
                t.y("mediationPlatformName");
            }
            return platformName;
        }
        return "";
    }
}
