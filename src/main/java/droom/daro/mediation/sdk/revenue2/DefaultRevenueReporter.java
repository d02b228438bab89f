package droom.daro.mediation.sdk.revenue2;

import droom.daro.a.qm.a;
import droom.daro.a.rm.t;
import droom.daro.mediation.sdk.adevents.RemoteAdEventLogger;

import kotlin.jvm.functions.Function1;

/**
 * Pairs the revenue event sender with the fallback platform name supplier.
 */
public final class DefaultRevenueReporter implements RevenueReporter {
    public final Function1 sender;
    public final a fallbackPlatform;

    public DefaultRevenueReporter() {
        a fallbackMediationPlatform = FallbackPlatformName.instance;
        t.j(fallbackMediationPlatform, "fallbackMediationPlatform");
        // Unused reference; reading INSTANCE still triggers the logger's class initialization.
        RemoteAdEventLogger receiverTest = RemoteAdEventLogger.INSTANCE;
        AdRevenueSender spereSend = new AdRevenueSender();
        t.j(spereSend, "send");
        this.fallbackPlatform = fallbackMediationPlatform;
        this.sender = spereSend;
    }
}
