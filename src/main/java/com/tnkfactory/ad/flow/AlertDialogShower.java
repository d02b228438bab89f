/*
 * Runs as a Kotlin SuspendLambda that shows a TAlertDialog with a message and a confirm callback.
 * The constructor captures the context, the message and the callback, and create copies them into
 * a new instance for the given continuation. invoke runs create and then invokeSuspend, which
 * shows the dialog in one pass without suspending.
 */
package com.tnkfactory.ad.flow;

import android.content.Context;

import com.tnkfactory.ad.rwd.common.TAlertDialog;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Shows an alert with the given message and confirm action.
public final class AlertDialogShower extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $it;
    public final String $message;
    /**
     * Passed on unchanged to TAlertDialog together with the message.
     */
    public final Function0 $onConfirm;

    public AlertDialogShower(Context context, String str, Function0 onConfirm, Continuation continuation) {
        super(2, continuation);
        this.$it = context;
        this.$message = str;
        this.$onConfirm = onConfirm;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AlertDialogShower(this.$it, this.$message, this.$onConfirm, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AlertDialogShower) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // throwOnFailure rethrows a failed Result, and then no dialog is shown.
        ResultKt.throwOnFailure(obj);
        // The fourth argument is always null.
        TAlertDialog.Companion.show(this.$it, this.$message, this.$onConfirm, null);
        return Unit.INSTANCE;
    }
}
