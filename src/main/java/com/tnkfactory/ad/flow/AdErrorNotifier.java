package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.TnkOffNavi;
import com.tnkfactory.ad.rwd.data.constants.ErrorCodes;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

// Hides the loading indicator and reports error code 2 to the listener.
public final class AdErrorNotifier extends m implements o {
    public final AdEventHandler handler;
    public final AdEventListener $listener;

    public AdErrorNotifier(AdEventHandler adEventHandler, AdEventListener adEventListener, f continuation) {
        super(2, continuation);
        this.handler = adEventHandler;
        this.$listener = adEventListener;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new AdErrorNotifier(this.handler, this.$listener, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AdErrorNotifier) create((Q) coroutineScope, (f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        TnkOffNavi tnkNavi = this.handler.getNavi();
        // The loading indicator is hidden first, so it is gone by the time the listener reacts.
        tnkNavi.showLoading(false);
        // The error carries code 2 and the message looked up for that code.
        this.$listener.onError(new TnkError(2, ErrorCodes.INSTANCE.getErrorMessage(2), null, 4, null));
        return L.INSTANCE;
    }
}
