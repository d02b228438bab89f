/*
 * Holds the state of a paused requestActionInfo call on AdEventHandler. On resume it stores the
 * incoming value in result, marks label and calls requestActionInfo again with this object as the
 * last argument.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;
import com.tnkfactory.ad.off.data.AdActionInfoVo;
import com.tnkfactory.ad.off.data.AdListVo;

import droom.daro.a.fm.f;
import droom.daro.a.hm.d;

public final class AdFetchContinuation extends d {
  public AdListVo adList;
  public AdEventListener listener;
  public AdActionInfoVo actionInfo;
  public Object result;
  public int label;
  public final AdEventHandler eventHandler;

  public AdFetchContinuation(AdEventHandler arg1, f arg2) {
    super(arg2);
    this.eventHandler = arg1;
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    this.result = arg1;
    // Sets only the top bit of label and keeps the lower bits, so a label of 1 becomes
    // -2147483647.
    this.label |= -2147483648;
    return this.eventHandler.requestActionInfo(null, null, this);
  }
}
