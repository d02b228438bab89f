package droom.daro.mediation.sdk.revenue2;

import droom.daro.DaroCoreSDK;
import droom.daro.a.rm.q;
import droom.daro.a.rm.t;
import droom.daro.core.adunit.DaroAdUnit;

import kotlin.jvm.functions.Function1;

/**
 * Function reference to FeeRates.rateFor; the ad unit argument is checked for null but does not
 * change the result.
 */
public final class FeeRateResolver extends q implements Function1 {
    public FeeRateResolver() {
        // Arity 1 matches the single ad unit argument passed to invoke.
        super(1, FeeRates.INSTANCE, FeeRates.class, "rateFor", "rateFor(Ldroom/daro/core/adunit/DaroAdUnit;)F", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        t.j(p0, "p0");
        DaroAdUnit adUnit = (DaroAdUnit) p0;
        t.j(adUnit, "adUnit");
        // The fee rate is the same for every ad unit
        return DaroCoreSDK.settings.getFeeRate();
    }
}
