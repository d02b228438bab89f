package com.tnkfactory.ad.callback;

import com.tnkfactory.ad.TnkAdListModel;
import com.tnkfactory.ad.TnkError;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;

/**
 * Coroutine body that reports a server request error to the user and ends the loading state.
 */
public final class ErrorDialogAction extends droom.daro.a.hm.m implements droom.daro.a.qm.o {
    public final TnkError error;
    public final TnkAdListModel model;

    public ErrorDialogAction(TnkError error, TnkAdListModel model, droom.daro.a.fm.f continuation) {
        super(2, continuation);
        this.error = error;
        this.model = model;
    }

    // callback for the error dialog, does nothing
    public static final L onDialogClosed() {
        return L.INSTANCE;
    }

    @Override
    public final droom.daro.a.fm.f create(Object value, droom.daro.a.fm.f continuation) {
        return new ErrorDialogAction(this.error, this.model, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ErrorDialogAction) this.create((Q) scope, (droom.daro.a.fm.f) continuation)).invokeSuspend(L.INSTANCE);
    }

    /**
     * The cause is logged only when present; the dialog and loading reset happen either way.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        droom.daro.a.gm.c.g();
        droom.daro.adapter.Zl.v.b($result);
        Throwable cause = this.error.getCause();
        if (cause != null) {
            cause.printStackTrace();
        }

        this.model.getTnkContext().getNavi().showDialog(this.model.getMContext(), "서버 요청 시 오류가 발생하였습니다", ErrorDialogAction::onDialogClosed);
        // Clears the loading flag after the dialog so the list does not stay in a loading state.
        this.model.get_isLoading().n(droom.daro.a.hm.b.a(false));
        return L.INSTANCE;
    }


}
