/*
 * Runs a CPS search with the keyword held by a TnkCpsSearchWithFilterDialog; create copies the
 * dialog reference into a new instance for the given continuation, and invoke runs that copy.
 */
package com.tnkfactory.ad.task;

import com.tnkfactory.ad.basic.TnkCpsSearchWithFilterDialog;
import com.tnkfactory.ad.rwd.TnkCore;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class KeywordCpsSearchTask extends m implements o {
    public final TnkCpsSearchWithFilterDialog dialog;

    public KeywordCpsSearchTask(TnkCpsSearchWithFilterDialog tnkCpsSearchWithFilterDialog, f continuation) {
        super(2, continuation);
        this.dialog = tnkCpsSearchWithFilterDialog;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new KeywordCpsSearchTask(this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((KeywordCpsSearchTask) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // The keyword is read from the dialog when the task runs, not when it is built, and unlike
        // CpsSearchTask any exception from cpsSearch propagates out of the task.
        TnkCore.INSTANCE.cpsSearch(this.dialog.getMKeyword());
        return L.INSTANCE;
    }
}
