package com.tnkfactory.ad.callback;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.TnkResultListener;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;

/**
 * Coroutine body that reports a generic failure to the listener.
 */
public final class FailureNotifier extends droom.daro.a.hm.m implements droom.daro.a.qm.o {

    public final TnkResultListener listener;

    public FailureNotifier(TnkResultListener listener, droom.daro.a.fm.f continuation) {
        super(2, continuation);
        this.listener = listener;
    }

    @Override
    public final droom.daro.a.fm.f create(Object value, droom.daro.a.fm.f continuation) {
        return new FailureNotifier(this.listener, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FailureNotifier) this.create((Q) scope, (droom.daro.a.fm.f) continuation)).invokeSuspend(L.INSTANCE);
    }

    /**
     * Always sends error code 99 with a fixed unknown-error message, whatever went wrong.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        droom.daro.a.gm.c.g();
        droom.daro.adapter.Zl.v.b($result);
        this.listener.onFail(new TnkError(99, "알 수 없는 오류가 발생했습니다.", null, 4, null));
        return L.INSTANCE;
    }
}
