/*
 * Turns one paid-ad revenue callback into a net revenue figure, a remote revenue event and an
 * optional listener callback. reportRevenue clamps the gross amount at zero, asks the fee-rate
 * resolver for the current ad unit's rate and computes net micros with BigDecimal. It then builds
 * an AdRevenueEvent from the log identity supplied by the mediation config loader and passes it to
 * the reporter's sender. The ad unit and listener fields are volatile, so each report reads their
 * latest written values.
 */
package droom.daro.mediation.sdk.revenue2;

import droom.daro.DaroCoreSDK;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.data.network.model.EventPayloadDto;
import droom.daro.core.listener.DaroPaidEventListener;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAdRevenue;
import droom.daro.core.model.DaroMediationType;
import droom.daro.mediation.sdk.keys.AdUnitLogIdentity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.jvm.functions.Function1;

public final class AdRevenueTracker {
    public final Function1 feeRateResolver;
    public final RevenueReporter reporter;
    public volatile DaroAdUnit adUnit;
    public volatile DaroPaidEventListener paidEventListener;
    public final DaroMediationType mediationType;

    public AdRevenueTracker(DaroAdUnit adUnit, DaroMediationType mediationType) {
        // The constructor creates its own resolver and reporter, which guarantees the
        // DefaultRevenueReporter type that reportRevenue casts to.
        Function1 feeRateResolver = new FeeRateResolver();
        RevenueReporter reporter = new DefaultRevenueReporter();
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        Intrinsics.checkNotNullParameter(feeRateResolver, "feeRateResolver");
        Intrinsics.checkNotNullParameter(reporter, "reporter");
        this.adUnit = adUnit;
        this.mediationType = mediationType;
        this.feeRateResolver = feeRateResolver;
        this.reporter = reporter;
    }

    public final void reportRevenue(long revenueMicros, String currencyCode, int precision, DaroAdInfo daroAdInfo) {
        Intrinsics.checkNotNullParameter(currencyCode, "currencyCode");
        // A negative gross amount becomes 0 before any fee is applied.
        long valueMicros = RangesKt.coerceAtLeast(revenueMicros, 0L);
        Function1 function1 = this.feeRateResolver;
        DaroAdUnit adUnit = this.adUnit;
        Object invoke = function1.invoke(adUnit);
        float floatValue = ((Number) invoke).floatValue();
        // A non-finite fee rate (NaN or infinite) counts as no fee
        float feeRate = !(java.lang.Math.abs(floatValue) <= Float.MAX_VALUE) ? 0.0F : floatValue;
        // Net is gross times (1 - feeRate), rounded half up to whole micros and floored at 0.
        // Example: 1,000,000 micros at rate 0.3 gives 700,000; 5 micros at rate 0.5 gives 2.5,
        // which rounds to 3; a rate above 1 gives a negative product, which is clamped to 0. The
        // rate passes through its String form, so BigDecimal gets the float's short decimal text,
        // such as 0.3, rather than its binary expansion.
        long netValueMicros = RangesKt.coerceAtLeast(BigDecimal.valueOf(valueMicros).multiply(BigDecimal.ONE.subtract(new BigDecimal(String.valueOf(feeRate)))).setScale(0, RoundingMode.HALF_UP).longValue(), 0L);
        RevenueReporter reporter = this.reporter;
        DaroAdUnit reportedAdUnit = this.adUnit;
        DaroMediationType mediationType = this.mediationType;
        DefaultRevenueReporter defaultReporter = (DefaultRevenueReporter) reporter;
        Intrinsics.checkNotNullParameter(currencyCode, "currencyCode");
        Intrinsics.checkNotNullParameter(reportedAdUnit, "adUnit");
        // Maps the ad unit key to its logging identity; the event's ad unit ID and SDK key come
        // from this identity, not from the ad unit itself.
        AdUnitLogIdentity logIdentity = DaroCoreSDK.mediationConfigLoader.mediationIdentity(reportedAdUnit.getAdUnitKey());
        Function1 send = defaultReporter.sender;
        String logName = reportedAdUnit.getFormat().getLogName();
        // A null ad info or a null network name is sent as the empty string.
        String networkName = daroAdInfo != null ? daroAdInfo.getAdNetworkName$sdk_release() : null;
        if (networkName == null) {
            networkName = "";
        }
        String platformName;
        // The mediation type's platform name is used when present; when the type or its name is
        // null, the reporter's fallback function supplies the name.
        if (mediationType == null || (platformName = mediationType.getMediationPlatformName$sdk_release()) == null) {
            platformName = (String) defaultReporter.fallbackPlatform.invoke();
        }
        // The event carries the rate that was actually applied after the non-finite check,
        // together with both the gross and the net amounts.
        EventPayloadDto.AdRevenueEvent adRevenueEvent = new EventPayloadDto.AdRevenueEvent(logIdentity.adUnitId, logName, networkName, currencyCode, feeRate, valueMicros, netValueMicros, platformName, precision, logIdentity.sdkKey);
        send.invoke(adRevenueEvent);
        DaroPaidEventListener daroPaidEventListener = this.paidEventListener;
        // The listener receives the net amount, not the gross; with no listener set, only the
        // remote event goes out.
        if (daroPaidEventListener != null) {
            daroPaidEventListener.onPaidEvent(new DaroAdRevenue(netValueMicros, currencyCode, precision));
        }
    }
}
