package com.tnkfactory.ad.callback;

import com.tnkfactory.ad.TnkResultListener;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;

/**
 * Coroutine body that tells the listener the operation succeeded.
 */
public final class SuccessNotifier extends droom.daro.a.hm.m implements droom.daro.a.qm.o {

    public final TnkResultListener listener;

    public SuccessNotifier(TnkResultListener listener, droom.daro.a.fm.f continuation) {
        super(2, continuation);
        this.listener = listener;
    }

    @Override
    public final droom.daro.a.fm.f create(Object value, droom.daro.a.fm.f continuation) {
        return new SuccessNotifier(this.listener, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SuccessNotifier) this.create((Q) scope, (droom.daro.a.fm.f) continuation)).invokeSuspend(L.INSTANCE);
    }

    /**
     * Calls onSuccess with no result data; it runs wherever the coroutine is dispatched.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        droom.daro.a.gm.c.g();
        droom.daro.adapter.Zl.v.b($result);
        this.listener.onSuccess();
        return L.INSTANCE;
    }
}
