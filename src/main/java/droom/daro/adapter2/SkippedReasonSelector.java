/*
 * Singleton one-argument function that maps a SkippedResult to its reason field. The item is cast
 * without a check, so an item of any other type throws ClassCastException.
 */
package droom.daro.adapter2;

import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.mediation.sdk.adapters.SkippedResult;

import kotlin.jvm.functions.Function1;

public final class SkippedReasonSelector extends v implements Function1 {
    public static final SkippedReasonSelector INSTANCE = new SkippedReasonSelector();

    public SkippedReasonSelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object item) {
        SkippedResult skippedResult = (SkippedResult) item;
        t.j(skippedResult, "it");
        return skippedResult.reason;
    }
}
