/*
 * Loads news ad data for a TnkEmbedNewList and wires both outcomes back to it. invokeSuspend takes
 * the load task from TnkCore's repository, sets EmbedAddItemsFunction so a successful list goes to
 * the list's addItems, sets onLoadFailed as the error handler, and executes it. onLoadFailed
 * launches an EmbedErrorDialog that shows the error's message.
 */
package com.tnkfactory.ad.task;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.basic.TnkEmbedNewList;
import com.tnkfactory.ad.rwd.TnkCore;
import com.tnkfactory.ad.rwd.data.TnkResultTask;

import droom.daro.adapter.B3.g;
import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Cm.i;
import droom.daro.adapter.Cm.i0;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

import kotlin.jvm.functions.Function1;

public final class NewsAdDataLoader extends m implements o {
    public final TnkEmbedNewList embedList;

    public NewsAdDataLoader(TnkEmbedNewList tnkEmbedNewList, f continuation) {
        super(2, continuation);
        this.embedList = tnkEmbedNewList;
    }

    // Shows the load error on the main dispatcher.
    public static final L onLoadFailed(TnkEmbedNewList embedList, TnkError error) {
        i.d(g.a(embedList), i0.c(), null, new EmbedErrorDialog(embedList, error, null), 2, null);
        return L.INSTANCE;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new NewsAdDataLoader(this.embedList, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NewsAdDataLoader) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // setOnSuccess returns a TnkResultTask, which is then used for the error handler and
        // execute().
        TnkResultTask onSuccess = TnkCore.INSTANCE.getOffRepository().loadNewsAdData().setOnSuccess(new EmbedAddItemsFunction(this.embedList));
        // The list is held in a local so the error lambda captures it rather than this task.
        TnkEmbedNewList tnkEmbedNewList = this.embedList;
        onSuccess.setOnError((Function1<TnkError, L>) error -> onLoadFailed(tnkEmbedNewList, error)).execute();
        return L.INSTANCE;
    }
}
