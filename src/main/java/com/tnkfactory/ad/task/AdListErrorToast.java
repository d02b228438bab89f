/*
 * Shows a TnkError's message as a short toast over an AdListPopupAdlist when the task runs. create
 * rebuilds the task with the same list and error for a new continuation, and invoke runs that
 * fresh copy.
 */
package com.tnkfactory.ad.task;

import android.widget.Toast;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.basic.AdListPopupAdlist;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class AdListErrorToast extends m implements o {
    public final AdListPopupAdlist adList;
    public final TnkError error;

    public AdListErrorToast(AdListPopupAdlist adListPopupAdlist, TnkError tnkError, f continuation) {
        super(2, continuation);
        this.adList = adListPopupAdlist;
        this.error = tnkError;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new AdListErrorToast(this.adList, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdListErrorToast) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // Duration 0 equals Toast.LENGTH_SHORT, the shorter of the two standard toast lengths.
        Toast.makeText(this.adList.requireContext(), this.error.getMessage(), 0).show();
        return L.INSTANCE;
    }
}
