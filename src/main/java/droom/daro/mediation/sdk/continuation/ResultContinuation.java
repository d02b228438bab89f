/*
 * Suspension frame for SuspendOwner.loadResult: invokeSuspend records the resumed value, marks the
 * label with its sign bit and re-enters loadResult with this frame.
 */
package droom.daro.mediation.sdk.continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public final SuspendOwner owner;

    public Object result;
    public int label;

    public ResultContinuation(SuspendOwner owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadResult(null, this);
    }
}
