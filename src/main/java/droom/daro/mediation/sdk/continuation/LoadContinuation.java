/*
 * Holds the suspended state of SuspendOwner.load. On resumption, invokeSuspend stores the result,
 * sets the label's sign bit and calls load again with this object, so load can tell a resumption
 * from a fresh start.
 */
package droom.daro.mediation.sdk.continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import droom.daro.mediation.sdk.key.AdUnitEntity;

public final class LoadContinuation extends ContinuationImpl {

    public final SuspendOwner owner;

    public Object result;
    public int label;

    public AdUnitEntity entity;
    public int savedInt;

    public LoadContinuation(SuspendOwner owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, null, 0, null, this);
    }

}
