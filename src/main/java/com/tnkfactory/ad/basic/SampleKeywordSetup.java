/*
 * Fills the dialog's recommended-keyword RecyclerView with four CpsFavoriteKeywardVo entries built
 * from literals; no list is taken in. The constructor captures only the dialog, and create rebinds
 * it to a new continuation. invoke runs create and then invokeSuspend, which builds the layout,
 * the holders and the adapter in one pass.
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
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

import java.util.ArrayList;

// Fills the recommended keyword list with four fixed sample keywords in a two-column grid.
public final class SampleKeywordSetup extends m implements o {
    public final TnkCpsSearchWithFilterDialog dialog;

    public SampleKeywordSetup(TnkCpsSearchWithFilterDialog tnkCpsSearchWithFilterDialog, f continuation) {
        super(2, continuation);
        this.dialog = tnkCpsSearchWithFilterDialog;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new SampleKeywordSetup(this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SampleKeywordSetup) create((Q) coroutineScope, (f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        final RecyclerView comTnkOffRvSearchRecommendKeyword = this.dialog.getComTnkOffRvSearchRecommendKeyword();
        // A missing RecyclerView makes the body a no-op.
        if (comTnkOffRvSearchRecommendKeyword != null) {
            final TnkCpsSearchWithFilterDialog tnkCpsSearchWithFilterDialog = this.dialog;
            // Two columns are filled vertically, so the four entries form two rows of two.
            comTnkOffRvSearchRecommendKeyword.setLayoutManager(new GridLayoutManager(tnkCpsSearchWithFilterDialog.getContext(), 2));
            e<i> hVar = new h();
            // The first constructor arguments run from 1 to 4 and the last from 0 to 3, and the
            // array order is the display order.
            CpsFavoriteKeywardVo[] vos = new CpsFavoriteKeywardVo[]{new CpsFavoriteKeywardVo(1, "1등", 0), new CpsFavoriteKeywardVo(2, "2등", 1), new CpsFavoriteKeywardVo(3, "3등", 2), new CpsFavoriteKeywardVo(4, "4등", 3)};
            ArrayList arrayList = new ArrayList(4);
            for (CpsFavoriteKeywardVo vo : vos) {
                // Each holder is an inner instance of the dialog, so it keeps a reference to that
                // dialog.
                hVar.add(tnkCpsSearchWithFilterDialog.new FavoriteKeywordHolder(vo));
                arrayList.add(L.INSTANCE);
            }
            // The adapter is set only after all four holders have been added.
            comTnkOffRvSearchRecommendKeyword.setAdapter(hVar);
        }
        return L.INSTANCE;
    }
}
