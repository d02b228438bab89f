/*
 * Runs as a coroutine body that gets the news ad load call from the repository, executes it at
 * once and returns Unit. The repository is the only state, and invoke wraps it in a fresh instance
 * for each continuation.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.TnkOffRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NewsAdLoader extends SuspendLambda implements Function2 {
    public final TnkOffRepository repository;

    public NewsAdLoader(TnkOffRepository tnkOffRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = tnkOffRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new NewsAdLoader(this.repository, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return new NewsAdLoader(this.repository, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Whatever execute returns is discarded. The coroutine finishes only after execute
        // returns, and an exception thrown from it propagates out of invokeSuspend.
        this.repository.loadNewsAdData().execute();
        return Unit.INSTANCE;
    }
}
