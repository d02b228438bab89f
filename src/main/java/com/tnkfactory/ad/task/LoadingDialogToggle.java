/*
 * Shows or hides the loading dialog of an AdListPopupAdlist, depending on the visible flag fixed
 * at construction. Showing creates a TnkLoadingDialog on the list's activity with the
 * TnkRwdLoadingDialog style when none exists yet, stores it on the list, and shows it unless it is
 * already showing. Hiding dismisses the stored dialog but leaves it on the list, so the next show
 * reuses it.
 */
package com.tnkfactory.ad.task;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.tnkfactory.ad.R;
import com.tnkfactory.ad.basic.AdListPopupAdlist;
import com.tnkfactory.ad.basic.TnkLoadingDialog;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class LoadingDialogToggle extends m implements o {
    public final boolean visible;
    public final AdListPopupAdlist adList;

    public LoadingDialogToggle(boolean z, AdListPopupAdlist adListPopupAdlist, f continuation) {
        super(2, continuation);
        this.visible = z;
        this.adList = adListPopupAdlist;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new LoadingDialogToggle(this.visible, this.adList, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadingDialogToggle) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        if (this.visible) {
            // Create the loading dialog lazily on first show.
            if (this.adList.getLoading() == null) {
                AdListPopupAdlist adListPopupAdlist = this.adList;
                FragmentActivity requireActivity = adListPopupAdlist.requireActivity();
                // Throws NullPointerException if requireActivity() returned null, before any
                // dialog is built.
                requireActivity.getClass();
                adListPopupAdlist.setLoading(new TnkLoadingDialog(requireActivity, R.style.TnkRwdLoadingDialog));
            }
            try {
                // The null and isShowing checks keep a repeated show from reopening a visible
                // dialog; any exception from show is printed and swallowed.
                Dialog loading = this.adList.getLoading();
                if (loading != null && !loading.isShowing()) {
                    Dialog loading2 = this.adList.getLoading();
                    if (loading2 != null) {
                        loading2.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Hiding when no dialog was ever created does nothing.
            Dialog loading3 = this.adList.getLoading();
            if (loading3 != null) {
                loading3.dismiss();
            }
        }
        return L.INSTANCE;
    }
}
