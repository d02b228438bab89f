package com.tnkfactory.ad.callback;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;

import kotlin.jvm.functions.Function1;

/**
 * Coroutine body that passes the stored long to the callback.
 */
public final class DelayedCallbackAction extends droom.daro.a.hm.m implements droom.daro.a.qm.o {

    public final Function1 callback;
    public final long value;

    public DelayedCallbackAction(Function1 callback, long value, droom.daro.a.fm.f continuation) {
        super(2, continuation);
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final droom.daro.a.fm.f create(Object value, droom.daro.a.fm.f continuation) {
        return new DelayedCallbackAction(this.callback, this.value, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DelayedCallbackAction) this.create((Q) scope, (droom.daro.a.fm.f) continuation)).invokeSuspend(L.INSTANCE);
    }

    /**
     * The value is boxed into a Long before the callback receives it.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        droom.daro.a.gm.c.g();
        droom.daro.adapter.Zl.v.b($result);
        this.callback.invoke(droom.daro.a.hm.b.e(this.value));
        return L.INSTANCE;
    }
}
