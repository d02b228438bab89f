/*
 * Holds the suspension state for DaroAdapterImpl.initSafely: the adapter, a mediator slot, the
 * last resumed result and an int state word. On resumption it stores the result, sets the sign bit
 * of state, then re-enters initSafely with null for its first three arguments and itself as the
 * continuation.
 */
package droom.daro.adapter;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import droom.daro.mediation.sdk.adapters.AdNetworkSdk;

public final class AdapterInitContinuation extends ContinuationImpl {
    public final DaroAdapterImpl adapter;
    public AdNetworkSdk mediator;
    public Object result;
    public int state;

    public AdapterInitContinuation(DaroAdapterImpl daroAdapterImpl, Continuation continuation) {
        super(continuation);
        this.adapter = daroAdapterImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.adapter.initSafely(null, null, null, this);
    }
}
