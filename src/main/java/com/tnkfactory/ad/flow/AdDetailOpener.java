/*
 * Runs as a Kotlin SuspendLambda that opens an ad's detail screen and then reports success. create
 * copies the captured handler, ad and listener into a new instance for the given continuation, and
 * invoke chains create with invokeSuspend. invokeSuspend never suspends, so both steps finish
 * within one call.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdListVo;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Opens the ad's detail screen and reports completion to the listener.
public final class AdDetailOpener extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdEventHandler handler;
    public final AdListVo $adVo;
    public final AdEventListener $listener;

    public AdDetailOpener(AdEventHandler adEventHandler, AdListVo adListVo, AdEventListener adEventListener, Continuation continuation) {
        super(2, continuation);
        this.handler = adEventHandler;
        this.$adVo = adListVo;
        this.$listener = adEventListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdDetailOpener(this.handler, this.$adVo, this.$listener, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AdDetailOpener) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // throwOnFailure rethrows if the incoming value is a failed Result, and then neither the
        // navigation nor the callback runs.
        ResultKt.throwOnFailure(obj);
        // Navigation uses the handler's activity. The listener is told only after moveToDetail
        // returns, so an exception thrown there skips onComplete.
        this.handler.getNavi().moveToDetail(this.handler.getMActivity(), this.$adVo);
        this.$listener.onComplete(this.$adVo, true);
        return Unit.INSTANCE;
    }
}
