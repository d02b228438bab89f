/*
 * Reports a successful credit for an AdDetailNewsDialog: the same fixed Korean success text is
 * shown as a short toast on the given activity and written into the dialog's result text view.
 */
package com.tnkfactory.ad.task;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tnkfactory.ad.basic.AdDetailNewsDialog;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class NewsSuccessUpdater extends m implements o {
    public final FragmentActivity activity;
    public final AdDetailNewsDialog dialog;

    /**
     * The toast uses the activity passed in, not one looked up from the dialog, so the two
     * references may be separate.
     */
    public NewsSuccessUpdater(FragmentActivity fragmentActivity, AdDetailNewsDialog adDetailNewsDialog, f continuation) {
        super(2, continuation);
        this.activity = fragmentActivity;
        this.dialog = adDetailNewsDialog;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new NewsSuccessUpdater(this.activity, this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NewsSuccessUpdater) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, "적립되었습니다.", 0).show();
        this.dialog.getTvNewsResult().setText("적립되었습니다.");
        return L.INSTANCE;
    }
}
