/*
 * Loads the favorite keyword list for a TnkCpsSearchWithFilterDialog and routes the outcome back
 * to it. invokeSuspend asks TnkCore's repository for the list, attaches a success and an error
 * handler, and executes the task. On success, onKeywordsLoaded starts a CpsSearchKeywordSetup
 * carrying the keywords; on error, onKeywordsFailed starts a SampleKeywordSetup instead, and the
 * error itself is not passed on.
 */
package com.tnkfactory.ad.task;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.basic.CpsSearchKeywordSetup;
import com.tnkfactory.ad.basic.SampleKeywordSetup;
import com.tnkfactory.ad.basic.TnkCpsSearchWithFilterDialog;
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

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class FavoriteKeywordLoader extends m implements o {
    public final TnkCpsSearchWithFilterDialog dialog;

    public FavoriteKeywordLoader(TnkCpsSearchWithFilterDialog tnkCpsSearchWithFilterDialog, f continuation) {
        super(2, continuation);
        this.dialog = tnkCpsSearchWithFilterDialog;
    }

    // Hands the loaded keywords to the dialog on the main dispatcher.
    public static final L onKeywordsLoaded(TnkCpsSearchWithFilterDialog dialog, ArrayList keywords) {
        i.d(g.a(dialog), i0.c(), null, new CpsSearchKeywordSetup(dialog, keywords, null), 2, null);
        return L.INSTANCE;
    }

    /**
     * Fallback path: the error is dropped and SampleKeywordSetup is launched the same way as the
     * success path, with g.a(dialog) and i0.c().
     */
    public static final L onKeywordsFailed(TnkCpsSearchWithFilterDialog dialog, TnkError error) {
        i.d(g.a(dialog), i0.c(), null, new SampleKeywordSetup(dialog, null), 2, null);
        return L.INSTANCE;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new FavoriteKeywordLoader(this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FavoriteKeywordLoader) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // requireNonNull throws NullPointerException when getContext() returns null, and the
        // repository is never called in that case.
        TnkResultTask favoriteKeywordList = TnkCore.INSTANCE.getOffRepository().getFavoriteKeywordList(Objects.requireNonNull(this.dialog.getContext()));
        // The dialog is copied into a local so both handlers capture it rather than this task.
        TnkCpsSearchWithFilterDialog tnkCpsSearchWithFilterDialog = this.dialog;
        favoriteKeywordList.setOnSuccess((Function1<ArrayList, L>) keywords -> onKeywordsLoaded(tnkCpsSearchWithFilterDialog, keywords))
                .setOnError(error -> onKeywordsFailed(tnkCpsSearchWithFilterDialog, (TnkError) error)).execute();
        return L.INSTANCE;
    }
}
