/*
 * Reports a failed server request to the user as a coroutine body that never suspends. It prints
 * the error's cause when one exists, shows a dialog with a fixed message, then sets the model's
 * loading flag to false. create copies the error and model onto a new continuation, and invoke
 * runs that copy with Unit.
 */
package com.tnkfactory.ad.callback;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import com.tnkfactory.ad.TnkAdListModel;
import com.tnkfactory.ad.TnkError;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ErrorDialogAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TnkError error;
    public final TnkAdListModel model;

    public ErrorDialogAction(TnkError error, TnkAdListModel model, Continuation continuation) {
        super(2, continuation);
        this.error = error;
        this.model = model;
    }

    // callback for the error dialog, does nothing
    public static final Unit onDialogClosed() {
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ErrorDialogAction(this.error, this.model, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ErrorDialogAction) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        // A TnkError without a cause prints nothing here but still gets the dialog.
        Throwable cause = this.error.getCause();
        if (cause != null) {
            cause.printStackTrace();
        }

        // The message is the same for every error; the error's code and text are not shown, and
        // closing the dialog runs onDialogClosed, which does nothing.
        this.model.getTnkContext().getNavi().showDialog(this.model.getMContext(), "서버 요청 시 오류가 발생하였습니다", ErrorDialogAction::onDialogClosed);
        // The loading flag is cleared only after the dialog call returns, so an exception from
        // showDialog would leave loading set.
        this.model.get_isLoading().setValue(Boxing.boxBoolean(false));
        return Unit.INSTANCE;
    }


}
