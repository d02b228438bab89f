/*
 * Pairs the AdRevenueSender that ships revenue events with the FallbackPlatformName function that
 * supplies a platform name when the mediation type has none; AdRevenueTracker reads both fields
 * directly.
 */
package droom.daro.mediation.sdk.revenue2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.mediation.sdk.adevents.RemoteAdEventLogger;

import kotlin.jvm.functions.Function1;

public final class DefaultRevenueReporter implements RevenueReporter {
    public final Function1 sender;
    public final Function0 fallbackPlatform;

    public DefaultRevenueReporter() {
        Function0 fallbackMediationPlatform = FallbackPlatformName.instance;
        Intrinsics.checkNotNullParameter(fallbackMediationPlatform, "fallbackMediationPlatform");
        RemoteAdEventLogger receiverTest = RemoteAdEventLogger.INSTANCE;
        AdRevenueSender spereSend = new AdRevenueSender();
        Intrinsics.checkNotNullParameter(spereSend, "send");
        this.fallbackPlatform = fallbackMediationPlatform;
        this.sender = spereSend;
    }
}
