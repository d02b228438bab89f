/*
 * Runs a CPS search for a fixed keyword as a task: the keyword is captured at construction, create
 * copies it into a new instance for the given continuation, and invokeSuspend hands it to
 * TnkCore.cpsSearch.
 */
package com.tnkfactory.ad.task;

import com.tnkfactory.ad.rwd.TnkCore;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class CpsSearchTask extends m implements o {
    public final String keyword;

    public CpsSearchTask(String str, f continuation) {
        super(2, continuation);
        this.keyword = str;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new CpsSearchTask(this.keyword, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CpsSearchTask) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // Any Exception from the search is printed and swallowed, so the task still completes
        // normally and the failure never reaches the caller.
        try {
            TnkCore.INSTANCE.cpsSearch(this.keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return L.INSTANCE;
    }
}
