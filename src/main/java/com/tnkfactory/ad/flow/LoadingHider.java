package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventHandler;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

/**
 * Task that hides the navigator's loading indicator; holds no state beyond the handler, so each
 * run only reverses a showLoading(true) made elsewhere.
 */
public final class LoadingHider extends m
    implements o {
  public final AdEventHandler eventHandler;

  public LoadingHider(AdEventHandler arg1, f arg2) {
    super(2, arg2);
    this.eventHandler = arg1;
  }

  @Override
  public final f create(Object arg1,
      f arg2) {
    return new LoadingHider(this.eventHandler, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    return ((LoadingHider)create((Q) arg1, (f) arg2)).invokeSuspend(L.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    c.g();
    v.b(arg1);
    // Runs after the result check above, so a failed resumption never reaches the UI call.
    this.eventHandler.getNavi().showLoading(false);
    return L.INSTANCE;
  }
}
