/*
 * Carries resume state for AdEventHandler.onActionInfo. invokeSuspend stores the incoming value in
 * result, flags label and re-enters onActionInfo through _access$onActionInfo, passing null for
 * the first two arguments and this object last.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventHandler;

import droom.daro.a.fm.f;
import droom.daro.a.hm.d;

// Continuation state for AdEventHandler's onActionInfo suspend call.
public final class OnActionInfoContinuation extends d {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final AdEventHandler handler;

    public OnActionInfoContinuation(AdEventHandler adEventHandler, f continuation) {
        super(continuation);
        this.handler = adEventHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit keeps the low bits, so a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return AdEventHandler._access$onActionInfo(this.handler, null, null, this);
    }
}
