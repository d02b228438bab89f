/*
 * Passes a captured TnkError to a result listener's onFail from a coroutine body that never
 * suspends. create copies the listener and error onto a new continuation, and invoke runs that
 * copy's invokeSuspend with Unit. A failed resume result is rethrown before the listener is
 * called.
 */
package com.tnkfactory.ad.callback;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.TnkResultListener;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class FailureCallbackAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TnkResultListener listener;
    public final TnkError error;

    public FailureCallbackAction(TnkResultListener listener, TnkError error, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FailureCallbackAction(this.listener, this.error, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FailureCallbackAction) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        // The error object is handed over as captured, with its code, message and cause unchanged.
        this.listener.onFail(this.error);
        return Unit.INSTANCE;
    }
}
