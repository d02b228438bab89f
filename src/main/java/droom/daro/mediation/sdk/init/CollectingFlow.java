/*
 * Wraps a MutableStateFlow as a plain Flow: collecting it subscribes to the source through a
 * FilteredEmitter built around the caller's collector, so every value reaches that collector by
 * way of the emitter.
 */
package droom.daro.mediation.sdk.init;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CollectingFlow implements Flow {
    public final MutableStateFlow source;

    public CollectingFlow(MutableStateFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        Object result = source.collect(new FilteredEmitter(collector), completion);
        // Returning the suspension marker unchanged lets the caller's coroutine suspend; otherwise
        // collection has returned and Unit signals completion.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
