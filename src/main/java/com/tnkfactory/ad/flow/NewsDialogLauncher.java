/*
 * Shows the news detail dialog for an ad, and when the dialog reports a finished pay request it
 * marks the ad paid and tells the listener. invokeSuspend builds the dialog from the join info
 * when there is any, shows it on the handler's activity under the tag "news", and then hooks
 * onPayRequested to it. create and invoke make and run a fresh copy with the same four captured
 * values.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.basic.AdDetailNewsDialog;
import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdJoinInfoVo;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.rwd.TnkCore;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class NewsDialogLauncher extends m
    implements o {
  public final AdJoinInfoVo joinInfo;
  public final AdListVo adList;
  public final AdEventHandler eventHandler;
  public final AdEventListener listener;

  public NewsDialogLauncher(AdJoinInfoVo arg1, AdListVo arg2, AdEventHandler arg3,
      AdEventListener arg4, f arg5) {
    super(2, arg5);
    this.joinInfo = arg1;
    this.adList = arg2;
    this.eventHandler = arg3;
    this.listener = arg4;
  }

  @Override
  public final f create(Object arg1,
      f arg2) {
    return new NewsDialogLauncher(this.joinInfo, this.adList, this.eventHandler, this.listener,
                                  arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    return ((NewsDialogLauncher)create((Q) arg1, (f) arg2)).invokeSuspend(L.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    c.g();
    v.b(arg1);
    AdDetailNewsDialog popup;
    // With join info present, the two-argument factory is tried first and a null result falls back
    // to the ad-only factory. Without join info, the ad-only factory is used directly.
    if (this.joinInfo != null) {
      AdDetailNewsDialog.Companion companion = AdDetailNewsDialog.Companion;
      AdListVo adList = this.adList;
      AdJoinInfoVo joinInfo = this.joinInfo;
      popup = companion.newInstance(adList, joinInfo);
      if (popup == null)
        popup = AdDetailNewsDialog.Companion.newInstance(this.adList);
    }
    else
      popup = AdDetailNewsDialog.Companion.newInstance(this.adList);

    popup.show(this.eventHandler.getMActivity().getSupportFragmentManager(), "news");
    // The pay callback is attached after show, and the lambda reads the final adList and listener
    // fields captured at construction.
    popup.setOnRequestPayForClick(isDone -> onPayRequested(this.adList, this.listener, isDone));
    return L.INSTANCE;
  }

  public static final L onPayRequested(AdListVo adlist, AdEventListener listener,
      boolean isdone) {
    // A false result does nothing. A true result sets the pay flag to "Y", calls n(true) on the
    // repository's data-changed object, then calls onComplete with true, in that order.
    if (isdone) {
      adlist.setPayYn("Y");
      TnkCore.INSTANCE.getOffRepository().getDataChanged().n(true);
      listener.onComplete(adlist, true);
    }

    return L.INSTANCE;
  }
}
