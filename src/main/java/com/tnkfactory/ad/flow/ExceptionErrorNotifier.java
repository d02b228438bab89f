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
 * Task that turns a thrown exception into a TnkError with code 99 for the listener, after hiding
 * the loading indicator.
 */
public final class ExceptionErrorNotifier extends m
    implements o {
  public final AdEventHandler eventHandler;
  public final AdEventListener listener;
  public final Exception exception;

  public ExceptionErrorNotifier(AdEventHandler arg1, AdEventListener arg2, Exception arg3,
      f arg4) {
    super(2, arg4);
    this.eventHandler = arg1;
    this.listener = arg2;
    this.exception = arg3;
  }

  @Override
  public final f create(Object arg1,
      f arg2) {
    return new ExceptionErrorNotifier(this.eventHandler, this.listener, this.exception, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    return ((ExceptionErrorNotifier)create((Q) arg1, (f) arg2)).invokeSuspend(L.INSTANCE);
  }
  @Override
  public final Object invokeSuspend(Object arg1) {
    c.g();
    v.b(arg1);
    this.eventHandler.getNavi().showLoading(false);
    // getMessage() may be null, so a fixed Korean fallback text is used in that case; the
    // exception itself is kept as the cause.
    String message = exception.getMessage();
    listener.onError(new TnkError(99, message == null ? "서버 요청 시 오류가 발생하였습니다" : message, exception));
    return L.INSTANCE;
  }
}
