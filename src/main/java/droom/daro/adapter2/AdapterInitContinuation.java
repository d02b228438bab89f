/*
 * Holds the suspended state of DaroAdapterImpl.initSafely between resumptions: the network SDK,
 * the last resumed result and the label step. invokeSuspend hands this object back to initSafely
 * with null arguments, and initSafely continues from the saved state.
 */
package droom.daro.adapter2;

import droom.daro.a.fm.f;
import droom.daro.mediation.sdk.adapters.AdNetworkSdk;

public final class AdapterInitContinuation extends droom.daro.a.hm.d {
    public AdNetworkSdk networkSdk;
    public Object result;
    public int label;
    public final DaroAdapterImpl this$0;

    public AdapterInitContinuation(DaroAdapterImpl daroAdapterImpl, f continuation) {
        super(continuation);
        this.this$0 = daroAdapterImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.this$0.initSafely(null, null, null, this);
    }
}
