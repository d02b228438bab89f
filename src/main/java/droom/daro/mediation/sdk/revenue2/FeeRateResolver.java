/*
 * Function object bound to FeeRates.rateFor that supplies the fee rate for an ad unit;
 * AdRevenueTracker calls it once for each revenue report and reads the result as a Number.
 */
package droom.daro.mediation.sdk.revenue2;

import droom.daro.DaroCoreSDK;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroAdUnit;

import kotlin.jvm.functions.Function1;

public final class FeeRateResolver extends FunctionReferenceImpl implements Function1 {
    public FeeRateResolver() {
        super(1, FeeRates.INSTANCE, FeeRates.class, "rateFor", "rateFor(Ldroom/daro/core/adunit/DaroAdUnit;)F", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // A null ad unit throws here; otherwise the unit is only checked, never read, and the rate
        // comes from the mediation config loader.
        Intrinsics.checkNotNullParameter(p0, "p0");
        DaroAdUnit adUnit = (DaroAdUnit) p0;
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        // The fee rate is the same for every ad unit
        return DaroCoreSDK.mediationConfigLoader.getFeeRate();
    }
}
