/*
 * Delivers one stored long to a one-argument callback from inside a coroutine body that never
 * suspends. create copies the callback and value onto a new continuation, and invoke runs that
 * copy's invokeSuspend with Unit. The callback's own return value is discarded, and the body
 * always returns Unit.
 */
package com.tnkfactory.ad.callback;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class DelayedCallbackAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function1 callback;
    public final long value;

    public DelayedCallbackAction(Function1 callback, long value, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DelayedCallbackAction(this.callback, this.value, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DelayedCallbackAction) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // The suspended marker is read but unused, because the body has no suspension point and
        // finishes in one call.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume result is rethrown here, so the callback is not invoked.
        ResultKt.throwOnFailure($result);
        // Function1 takes Object, so the long is boxed first; a value of 5 reaches the callback as
        // Long 5.
        this.callback.invoke(Boxing.boxLong(this.value));
        return Unit.INSTANCE;
    }
}
