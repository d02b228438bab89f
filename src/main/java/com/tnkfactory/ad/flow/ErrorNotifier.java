package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

/**
 * Task that hides the loading indicator and then reports a ready-made TnkError to the listener.
 */
public final class ErrorNotifier extends m
    implements o {
  public final AdEventHandler eventHandler;
  public final AdEventListener listener;
  public final TnkError error;

  public ErrorNotifier(AdEventHandler arg1, AdEventListener arg2, TnkError arg3,
      f arg4) {
    super(2, arg4);
    this.eventHandler = arg1;
    this.listener = arg2;
    this.error = arg3;
  }

  @Override
  public final f create(Object arg1,
      f arg2) {
    return new ErrorNotifier(this.eventHandler, this.listener, this.error, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    return ((ErrorNotifier)create((Q) arg1, (f) arg2)).invokeSuspend(L.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    c.g();
    v.b(arg1);
    // Hidden before onError so a listener that opens its own UI does not sit under the spinner.
    this.eventHandler.getNavi().showLoading(false);
    listener.onError(error);
    return L.INSTANCE;
  }
}
