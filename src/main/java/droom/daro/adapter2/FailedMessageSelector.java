/*
 * Singleton one-argument function that maps a FailedResult to its message field. The item is cast
 * without a check, so an item of any other type throws ClassCastException.
 */
package droom.daro.adapter2;

import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.mediation.sdk.adapters.FailedResult;

import kotlin.jvm.functions.Function1;

public final class FailedMessageSelector extends v implements Function1 {
    public static final FailedMessageSelector INSTANCE = new FailedMessageSelector();

    public FailedMessageSelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object item) {
        FailedResult failedResult = (FailedResult) item;
        t.j(failedResult, "it");
        return failedResult.message;
    }
}
