package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.rwd.TnkCore;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.b;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

// Marks the offer data as changed and reports completion to the listener.
public final class DataChangedNotifier extends m implements o {
    public final AdEventListener $listener;
    public final AdListVo $adVo;

    public DataChangedNotifier(AdEventListener adEventListener, AdListVo adListVo, f continuation) {
        super(2, continuation);
        this.$listener = adEventListener;
        this.$adVo = adListVo;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new DataChangedNotifier(this.$listener, this.$adVo, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DataChangedNotifier) create((Q) coroutineScope, (f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // The flag is set before onComplete, so the listener sees the changed state already
        // published.
        TnkCore.INSTANCE.getOffRepository().getDataChanged().n(b.a(true));
        // Always reports success, after the change flag is set.
        this.$listener.onComplete(this.$adVo, true);
        return L.INSTANCE;
    }
}
