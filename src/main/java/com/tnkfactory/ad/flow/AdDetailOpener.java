package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdListVo;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

// Opens the ad's detail screen and reports completion to the listener.
public final class AdDetailOpener extends m implements o {
    public final AdEventHandler handler;
    public final AdListVo $adVo;
    public final AdEventListener $listener;

    public AdDetailOpener(AdEventHandler adEventHandler, AdListVo adListVo, AdEventListener adEventListener, f continuation) {
        super(2, continuation);
        this.handler = adEventHandler;
        this.$adVo = adListVo;
        this.$listener = adEventListener;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new AdDetailOpener(this.handler, this.$adVo, this.$listener, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AdDetailOpener) create((Q) coroutineScope, (f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // The detail screen is opened before the listener hears of it, so onComplete runs after
        // navigation has been started.
        this.handler.getNavi().moveToDetail(this.handler.getMActivity(), this.$adVo);
        // Always reports true here; this class has no path that reports failure.
        this.$listener.onComplete(this.$adVo, true);
        return L.INSTANCE;
    }
}
