/*
 * Carries DaroCoreSDK.initializeInternal across a suspension. invokeSuspend stores the resumed
 * value in result, sets the sign bit of label, and calls that method again with four null
 * arguments and this object.
 */
package droom.daro.mediation.sdk.init;

import droom.daro.DaroCoreSDK;
import droom.daro.a.bn.L;

public final class SdkInitContinuation extends droom.daro.a.Rm.d {

    public final DaroCoreSDK sdk;
    public Object result;
    public int label;
    public L state;

    public SdkInitContinuation(DaroCoreSDK daroCoreSDK, droom.daro.a.Pm.f continuation) {
        super(continuation);
        this.sdk = daroCoreSDK;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        int i = this.label;
        this.label = i | Integer.MIN_VALUE;
        return this.sdk.initializeInternal(null, null, null, null, this);
    }
}
