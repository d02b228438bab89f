/*
 * Runs as a coroutine body that hides the handler's loading indicator and then shows a dialog
 * through the handler's navigator. The dialog appears in the handler's activity with a fixed
 * message and a no-op callback. The handler is the only state, and invoke builds a fresh instance
 * for the given continuation before running it.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventHandler;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AdUnavailableDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdEventHandler handler;

    public AdUnavailableDialog(AdEventHandler adEventHandler, Continuation continuation) {
        super(2, continuation);
        this.handler = adEventHandler;
    }

    /**
     * Dialog callback that only returns Unit, so closing the dialog triggers nothing more.
     */
    public static final Unit invokeSuspend$lambda$0() {
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdUnavailableDialog(this.handler, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return new AdUnavailableDialog(this.handler, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Loading is switched off before the dialog call, so the indicator is already hidden when
        // the dialog is requested.
        this.handler.getNavi().showLoading(false);
        this.handler.getNavi().showDialog(this.handler.getMActivity(), "\uad11\uace0\uc544\uc774\ub514\ub97c \ud68d\ub4dd \ud560 \uc218 \uc5c6\ub294 \uae30\uae30\uc785\ub2c8\ub2e4.", AdUnavailableDialog::invokeSuspend$lambda$0);
        return Unit.INSTANCE;
    }
}
