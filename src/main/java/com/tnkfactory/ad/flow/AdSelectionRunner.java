/*
 * Runs as a coroutine body that passes a captured ad, a boolean flag and a listener to the
 * handler's processAd and does nothing else. All four values are set at construction. create
 * copies them into a new instance bound to the given continuation, and invoke runs that copy with
 * Unit, so each launch processes the same ad with the same flag.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdListVo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AdSelectionRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed unchanged as processAd's second argument; its meaning is decided there.
     */
    public final boolean flag;
    public final AdEventHandler handler;
    public final AdListVo adVo;
    public final AdEventListener listener;

    public AdSelectionRunner(AdEventHandler adEventHandler, AdListVo adListVo, boolean flag, AdEventListener adEventListener, Continuation continuation) {
        super(2, continuation);
        this.handler = adEventHandler;
        this.adVo = adListVo;
        this.flag = flag;
        this.listener = adEventListener;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdSelectionRunner(this.handler, this.adVo, this.flag, this.listener, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AdSelectionRunner) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If the input is a failure result, it is rethrown here and processAd is never reached.
        ResultKt.throwOnFailure(obj);
        this.handler.processAd(this.adVo, this.flag, this.listener);
        return Unit.INSTANCE;
    }
}
