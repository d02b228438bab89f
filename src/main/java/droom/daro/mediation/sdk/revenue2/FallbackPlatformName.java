/*
 * Shared no-argument function that returns the platform name recorded on RemoteAdEventLogger, or
 * the empty string when remote logging is off.
 */
package droom.daro.mediation.sdk.revenue2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import droom.daro.mediation.sdk.adevents.RemoteAdEventLogger;

public final class FallbackPlatformName extends Lambda implements Function0 {
    public static final FallbackPlatformName instance;

    static {
        instance = new FallbackPlatformName();
    }

    public FallbackPlatformName() {
        super(0);
    }

    @Override
    public final Object invoke() {
        if (RemoteAdEventLogger.enabled) {
            String platformName = RemoteAdEventLogger.mediationPlatformName;
            // If logging is enabled but no platform name has been set, this throws Kotlin's
            // uninitialized-property exception instead of returning null.
            if (platformName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mediationPlatformName");
            }
            return platformName;
        }
        return "";
    }
}
