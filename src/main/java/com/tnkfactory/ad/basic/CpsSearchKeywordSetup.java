/*
 * Fills the dialog's recommended-keyword RecyclerView from a list of CpsFavoriteKeywardVo. The
 * constructor captures the dialog and the list, and create copies both into a new instance bound
 * to the given continuation. invoke runs create and then invokeSuspend, which does all the view
 * work in one straight pass.
 */
package com.tnkfactory.ad.basic;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tnkfactory.ad.off.data.CpsFavoriteKeywardVo;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Pi.e;
import droom.daro.adapter.Pi.h;
import droom.daro.adapter.Pi.i;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.am.w;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

import java.util.ArrayList;

// Fills the recommended keyword list with a horizontal five-row grid of the given keywords.
public final class CpsSearchKeywordSetup extends m implements o {
    public final TnkCpsSearchWithFilterDialog dialog;
    /**
     * Every element must be a CpsFavoriteKeywardVo, since the loop casts each one and another type
     * throws ClassCastException.
     */
    public final ArrayList $list;

    public CpsSearchKeywordSetup(TnkCpsSearchWithFilterDialog tnkCpsSearchWithFilterDialog, ArrayList arrayList, f continuation) {
        super(2, continuation);
        this.dialog = tnkCpsSearchWithFilterDialog;
        this.$list = arrayList;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new CpsSearchKeywordSetup(this.dialog, this.$list, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CpsSearchKeywordSetup) create((Q) coroutineScope, (f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        final RecyclerView comTnkOffRvSearchRecommendKeyword = this.dialog.getComTnkOffRvSearchRecommendKeyword();
        // Without a RecyclerView the body skips everything and the list is ignored.
        if (comTnkOffRvSearchRecommendKeyword != null) {
            final TnkCpsSearchWithFilterDialog tnkCpsSearchWithFilterDialog = this.dialog;
            final ArrayList arrayList = this.$list;
            // Five rows are filled horizontally, so 12 keywords form columns of 5, 5 and 2 from
            // left to right.
            comTnkOffRvSearchRecommendKeyword.setLayoutManager(new GridLayoutManager(tnkCpsSearchWithFilterDialog.getContext(), 5, GridLayoutManager.HORIZONTAL, false));
            e<i> hVar = new h();
            ArrayList arrayList2 = new ArrayList(w.x(arrayList, 10));
            for (Object item : arrayList) {
                CpsFavoriteKeywardVo cpsFavoriteKeywardVo = (CpsFavoriteKeywardVo) item;
                // Each keyword gets one holder, an inner instance of the dialog, added in list
                // order; an empty list leaves the adapter empty.
                hVar.add(tnkCpsSearchWithFilterDialog.new FavoriteKeywordHolder(cpsFavoriteKeywardVo));
                arrayList2.add(L.INSTANCE);
            }
            comTnkOffRvSearchRecommendKeyword.setAdapter(hVar);
        }
        return L.INSTANCE;
    }
}
