package com.tnkfactory.ad.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.tnkfactory.ad.off.TnkOffNavi;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

/**
 * Task that starts the given intent from the navigator's current activity.
 */
public final class ActivityStarter extends m
    implements o {
  public final TnkOffNavi navi;
  public final Intent intent;

  public ActivityStarter(TnkOffNavi arg1, Intent arg2, f arg3) {
    super(2, arg3);
    this.navi = arg1;
    this.intent = arg2;
  }

  @Override
  public final f create(Object arg1,
      f arg2) {
    return new ActivityStarter(this.navi, this.intent, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    return ((ActivityStarter)create((Q) arg1, (f) arg2)).invokeSuspend(L.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    c.g();
    v.b(arg1);
    // The activity is read when the task runs, not when it is built, so it reflects the
    // navigator's state at that moment.
    Activity activity = this.navi.getActivity();
    Intent intent = this.intent;
    startActivity(activity, intent);
    return L.INSTANCE;
  }

  // Logs the call and reports the intent to SafeDK before starting it; a null intent is ignored.
  public static void startActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    // The click is reported before the launch, so it is recorded even if startActivity then
    // throws.
    BrandSafetyUtils.detectAdClick(intent, "com.android.billingclient");
    context.startActivity(intent);
  }
}
