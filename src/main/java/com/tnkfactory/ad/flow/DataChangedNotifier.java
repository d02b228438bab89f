/*
 * Runs as a Kotlin SuspendLambda that flags the shared offer repository as changed and then
 * reports success for an ad. create copies the listener and the ad into a new instance for the
 * given continuation. invoke runs create and then invokeSuspend, which completes without
 * suspending.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.rwd.TnkCore;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Marks the offer data as changed and reports completion to the listener.
public final class DataChangedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdEventListener $listener;
    public final AdListVo $adVo;

    public DataChangedNotifier(AdEventListener adEventListener, AdListVo adListVo, Continuation continuation) {
        super(2, continuation);
        this.$listener = adEventListener;
        this.$adVo = adListVo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DataChangedNotifier(this.$listener, this.$adVo, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DataChangedNotifier) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // throwOnFailure rethrows a failed Result; in that case the flag is not set here and the
        // listener is not called.
        ResultKt.throwOnFailure(obj);
        // The flag comes first and the callback second, so onComplete runs only after setValue
        // returns; the true is passed as a boxed Boolean.
        TnkCore.INSTANCE.getOffRepository().getDataChanged().setValue(Boxing.boxBoolean(true));
        this.$listener.onComplete(this.$adVo, true);
        return Unit.INSTANCE;
    }
}
