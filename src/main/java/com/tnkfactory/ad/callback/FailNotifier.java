/*
 * Delivers a failure to a TnkResultListener from inside a coroutine: the suspend lambda holds the
 * listener and the error, and running it calls onFail once with that error. create copies both
 * fields into a new instance bound to the given continuation, and invoke runs that copy's
 * invokeSuspend with Unit.
 */
package com.tnkfactory.ad.callback;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.TnkResultListener;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FailNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TnkResultListener callback;
    public final TnkError error;

    public FailNotifier(TnkResultListener tnkResultListener, TnkError tnkError, Continuation continuation) {
        super(2, continuation);
        this.callback = tnkResultListener;
        this.error = tnkError;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FailNotifier(this.callback, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FailNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows the exception when the resume value is a failed Result, so onFail is not called
        // in that case.
        ResultKt.throwOnFailure(obj);
        this.callback.onFail(this.error);
        return Unit.INSTANCE;
    }
}
