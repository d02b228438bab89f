/*
 * Opens the detail dialog for one ad, as a coroutine body: it stores the ad on
 * MagicSuperClass.INSTANCE, then shows an AdListDetailViewDialog built from the kept activity and
 * ad. create makes a fresh copy with the same ad and activity, and invoke runs that copy's
 * invokeSuspend once.
 */
package com.tnkfactory.ad.flow;

import androidx.fragment.app.FragmentActivity;

import com.tnkfactory.ad.basic.AdListDetailViewDialog;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.rwd.MagicSuperClass;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class ListDetailDialogLauncher extends m
    implements o {
  public final AdListVo adList;
  public final FragmentActivity activity;

  public ListDetailDialogLauncher(AdListVo arg1, FragmentActivity arg2, f arg3) {
    super(2, arg3);
    this.adList = arg1;
    this.activity = arg2;
  }

  @Override
  public final f create(Object arg1,
      f arg2) {
    return new ListDetailDialogLauncher(this.adList, this.activity, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    // A first argument of the wrong type makes the cast throw ClassCastException.
    return ((ListDetailDialogLauncher)create((Q) arg1, (f) arg2)).invokeSuspend(L.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    c.g();
    v.b(arg1);
    // The shared ad item is set first, so it is already replaced even if building or showing the
    // dialog throws.
    MagicSuperClass.INSTANCE.setAdItem(this.adList);
    (new AdListDetailViewDialog(this.activity, this.adList)).show();
    return L.INSTANCE;
  }
}
