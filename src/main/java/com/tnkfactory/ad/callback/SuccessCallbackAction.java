/*
 * Calls a result listener's onSuccess from a coroutine body that never suspends. create copies the
 * listener onto a new continuation, and invoke runs that copy's invokeSuspend with Unit. A failed
 * resume result is rethrown first, so onSuccess is then not called.
 */
package com.tnkfactory.ad.callback;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import com.tnkfactory.ad.TnkResultListener;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class SuccessCallbackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TnkResultListener listener;

    public SuccessCallbackAction(TnkResultListener listener, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SuccessCallbackAction(this.listener, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SuccessCallbackAction) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        // No data is passed; the listener only learns that the operation succeeded.
        this.listener.onSuccess();
        return Unit.INSTANCE;
    }
}
