package com.tnkfactory.ad.flow;

import android.content.Context;

import com.tnkfactory.ad.rwd.common.TAlertDialog;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.a;
import droom.daro.a.qm.o;

// Shows an alert with the given message and confirm action.
public final class AlertDialogShower extends m implements o {
    public final Context $it;
    public final String $message;
    public final a $onConfirm;

    public AlertDialogShower(Context context, String str, a onConfirm, f continuation) {
        super(2, continuation);
        this.$it = context;
        this.$message = str;
        this.$onConfirm = onConfirm;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new AlertDialogShower(this.$it, this.$message, this.$onConfirm, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AlertDialogShower) create((Q) coroutineScope, (f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // The last argument is null, so only the confirm action is passed.
        TAlertDialog.Companion.show(this.$it, this.$message, this.$onConfirm, null);
        return L.INSTANCE;
    }
}
