/*
 * Holds the resumable state of a suspended FilteredEmitter.emit call; when resumed, it stores the
 * result, flags its label and calls emit again, passing itself.
 */
package droom.daro.mediation.sdk.init;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FilteredEmitter collector;

    public FlowEmitContinuation(FilteredEmitter collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        // Null stands in for the value because the resumed call is given this continuation.
        return collector.emit(null, this);
    }
}
