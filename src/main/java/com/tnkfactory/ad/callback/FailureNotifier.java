/*
 * Notifies a result listener of a generic failure from a coroutine body that never suspends.
 * create copies the listener onto a new continuation, and invoke runs that copy's invokeSuspend
 * with Unit. A failed resume result is rethrown first, so onFail is then not called.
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

public final class FailureNotifier extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TnkResultListener listener;

    public FailureNotifier(TnkResultListener listener, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FailureNotifier(this.listener, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FailureNotifier) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        // Every call builds a new error with code 99, a fixed message and a null cause, whatever
        // went wrong.
        this.listener.onFail(new TnkError(99, "알 수 없는 오류가 발생했습니다.", null));
        return Unit.INSTANCE;
    }
}
