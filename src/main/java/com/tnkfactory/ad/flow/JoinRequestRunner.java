/*
 * Runs as a coroutine body that hands a captured ad, its join info and a listener to the handler's
 * requestJoin, then returns Unit. create copies the four values into a new instance bound to the
 * given continuation, and invoke runs that instance with Unit as input, so repeated launches send
 * the same request values.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdJoinInfoVo;
import com.tnkfactory.ad.off.data.AdListVo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class JoinRequestRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdListVo adVo;
    /**
     * Join details sent along with the ad; final, so every run of this instance sends the same
     * object.
     */
    public final AdJoinInfoVo joinInfo;
    public final AdEventHandler handler;
    public final AdEventListener listener;

    public JoinRequestRunner(AdEventHandler adEventHandler, AdListVo adListVo, AdJoinInfoVo adJoinInfoVo, AdEventListener adEventListener, Continuation continuation) {
        super(2, continuation);
        this.handler = adEventHandler;
        this.adVo = adListVo;
        this.joinInfo = adJoinInfoVo;
        this.listener = adEventListener;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new JoinRequestRunner(this.handler, this.adVo, this.joinInfo, this.listener, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((JoinRequestRunner) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure result passed in as obj is rethrown here, so requestJoin is skipped in that
        // case.
        ResultKt.throwOnFailure(obj);
        // This coroutine only forwards the captured values to the handler's requestJoin.
        this.handler.requestJoin(this.adVo, this.joinInfo, this.listener);
        return Unit.INSTANCE;
    }
}
