/*
 * Runs as a Kotlin SuspendLambda that ends a failed ad action: it hides the handler's loading
 * indicator and sends the listener a TnkError. create rebuilds the instance with the captured
 * handler and listener for a new continuation. invoke runs create and then invokeSuspend, which
 * finishes without suspending.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.TnkOffNavi;
import com.tnkfactory.ad.rwd.data.constants.ErrorCodes;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Hides the loading indicator and reports error code 2 to the listener.
public final class AdErrorNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdEventHandler handler;
    public final AdEventListener $listener;

    public AdErrorNotifier(AdEventHandler adEventHandler, AdEventListener adEventListener, Continuation continuation) {
        super(2, continuation);
        this.handler = adEventHandler;
        this.$listener = adEventListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdErrorNotifier(this.handler, this.$listener, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AdErrorNotifier) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // throwOnFailure rethrows a failed Result first; in that case neither the hide nor the
        // error callback happens.
        ResultKt.throwOnFailure(obj);
        TnkOffNavi tnkNavi = this.handler.getNavi();
        tnkNavi.showLoading(false);
        // Both the code and the message come from the value 2, with ErrorCodes supplying the text
        // for that code; the third argument is always null.
        this.$listener.onError(new TnkError(2, ErrorCodes.INSTANCE.getErrorMessage(2), null));
        return Unit.INSTANCE;
    }
}
