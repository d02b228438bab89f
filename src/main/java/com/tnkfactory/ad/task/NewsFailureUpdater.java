/*
 * Writes a failure line into an AdDetailNewsDialog's result text view: the fixed Korean prefix
 * meaning that crediting failed, followed by the message given at construction.
 */
package com.tnkfactory.ad.task;

import com.tnkfactory.ad.basic.AdDetailNewsDialog;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class NewsFailureUpdater extends m implements o {
    public final String message;
    public final AdDetailNewsDialog dialog;

    public NewsFailureUpdater(AdDetailNewsDialog adDetailNewsDialog, String str, f continuation) {
        super(2, continuation);
        this.dialog = adDetailNewsDialog;
        this.message = str;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new NewsFailureUpdater(this.dialog, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NewsFailureUpdater) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // The message is appended right after the prefix with no separator; a null message shows
        // as the text null by Java string concatenation.
        this.dialog.getTvNewsResult().setText("적립 실패." + this.message);
        return L.INSTANCE;
    }
}
