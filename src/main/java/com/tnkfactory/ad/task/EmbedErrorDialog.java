/*
 * Shows a TnkError's message in a dialog for a TnkEmbedNewList, through the navigator held by the
 * list's tnkContext. create copies the list and error into an instance for a new continuation,
 * invoke runs that copy, and onDialogClosed is the close callback passed along with the message.
 */
package com.tnkfactory.ad.task;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.basic.TnkEmbedNewList;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class EmbedErrorDialog extends m implements o {
    public final TnkEmbedNewList embedList;
    public final TnkError error;

    public EmbedErrorDialog(TnkEmbedNewList tnkEmbedNewList, TnkError tnkError, f continuation) {
        super(2, continuation);
        this.embedList = tnkEmbedNewList;
        this.error = tnkError;
    }

    /**
     * Close callback for the dialog; it does nothing and only returns L.INSTANCE.
     */
    public static final L onDialogClosed() {
        return L.INSTANCE;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new EmbedErrorDialog(this.embedList, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmbedErrorDialog) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        this.embedList.tnkContext.getNavi().showDialog(this.embedList.getMContext(), this.error.getMessage(), EmbedErrorDialog::onDialogClosed);
        return L.INSTANCE;
    }
}
