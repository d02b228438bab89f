package com.tnkfactory.ad.callback;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.TnkResultListener;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;

/**
 * Coroutine body that hands a specific error to the listener.
 */
public final class FailureCallbackAction extends droom.daro.a.hm.m implements droom.daro.a.qm.o {

    public final TnkResultListener listener;
    public final TnkError error;

    public FailureCallbackAction(TnkResultListener listener, TnkError error, droom.daro.a.fm.f continuation) {
        super(2, continuation);
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final droom.daro.a.fm.f create(Object value, droom.daro.a.fm.f continuation) {
        return new FailureCallbackAction(this.listener, this.error, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FailureCallbackAction) this.create((Q) scope, (droom.daro.a.fm.f) continuation)).invokeSuspend(L.INSTANCE);
    }

    /**
     * Passes the stored error on unchanged, unlike the generic failure notifier.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        droom.daro.a.gm.c.g();
        droom.daro.adapter.Zl.v.b($result);
        this.listener.onFail(this.error);
        return L.INSTANCE;
    }
}
