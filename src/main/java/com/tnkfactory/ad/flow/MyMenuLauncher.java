/*
 * Opens the TnkAdMyMenu popup for a menu id on the navigator's activity and links its dismissal
 * back to the navigator. invokeSuspend builds the popup, registers onMenuDismissed as its dismiss
 * listener and shows it under the tag "TnkAdMyMenu". create and invoke make and run a fresh copy
 * with the same id and navigator.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.basic.TnkAdMyMenu;
import com.tnkfactory.ad.off.TnkOffNavi;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class MyMenuLauncher extends m
    implements o {
  public final int menuId;
  public final TnkOffNavi navi;

  public MyMenuLauncher(int arg1, TnkOffNavi arg2, f arg3) {
    super(2, arg3);
    this.menuId = arg1;
    this.navi = arg2;
  }

  @Override
  public final f create(Object arg1,
      f arg2) {
    return new MyMenuLauncher(this.menuId, this.navi, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    return ((MyMenuLauncher)create((Q) arg1, (f) arg2)).invokeSuspend(L.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    c.g();
    v.b(arg1);
    TnkAdMyMenu popup = TnkAdMyMenu.Companion.newInstance(this.menuId);
    // The navigator is copied to a local so the dismiss lambda captures that value, not this
    // instance.
    TnkOffNavi navi = this.navi;
    // The listener is attached before show, so a dismissal at any time after showing reaches
    // onMenuDismissed.
    popup.setOnDismissListener(() -> onMenuDismissed(navi));
    popup.show(this.navi.getActivity().getSupportFragmentManager(), "TnkAdMyMenu");
    return L.INSTANCE;
  }

  /**
   * Invokes the navigator's on-my-menu-closed callback on each dismissal of the popup.
   */
  public static final L onMenuDismissed(TnkOffNavi navi) {
    navi.getOnMyMenuClosed().invoke();
    return L.INSTANCE;
  }
}
