package com.tnkfactory.ad.callback;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.TnkResultListener;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

/**
 * Coroutine body that reports a stored error to the result listener; it holds no state beyond the
 * listener and error captured at construction.
 */
public final class FailNotifier extends m implements o {
    public final TnkResultListener callback;
    public final TnkError error;

    public FailNotifier(TnkResultListener tnkResultListener, TnkError tnkError, f continuation) {
        super(2, continuation);
        this.callback = tnkResultListener;
        this.error = tnkError;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new FailNotifier(this.callback, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FailNotifier) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // The listener is called on whatever dispatcher launched this block, so any thread
        // requirement of onFail is the launcher's concern.
        this.callback.onFail(this.error);
        return L.INSTANCE;
    }
}
