/*
 * Starts an activity from the activity held by a TnkOffNavi, as a two-argument coroutine body.
 * invoke builds a fresh copy through create and runs invokeSuspend, which routes the start through
 * the static startActivity helper so the SafeDK log and ad-click check run first.
 */
package com.tnkfactory.ad.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.tnkfactory.ad.off.TnkOffNavi;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ActivityStarter extends SuspendLambda
    implements Function2<Object, Object, Object> {
  public final TnkOffNavi navi;
  public final Intent intent;

  public ActivityStarter(TnkOffNavi arg1, Intent arg2, Continuation arg3) {
    super(2, arg3);
    this.navi = arg1;
    this.intent = arg2;
  }

  @Override
  public final Continuation create(Object arg1,
      Continuation arg2) {
    return new ActivityStarter(this.navi, this.intent, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    // The first argument must be a CoroutineScope or the cast throws ClassCastException; create
    // then drops it and keeps only navi, intent and the new continuation.
    return ((ActivityStarter)create((CoroutineScope) arg1, (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    // The suspend marker is fetched but never compared, because the body has no suspension point
    // and always finishes in this call.
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    // A failure value passed in on resume is rethrown here, before any activity is started.
    ResultKt.throwOnFailure(arg1);
    Activity activity = this.navi.getActivity();
    Intent intent = this.intent;
    startActivity(activity, intent);
    return Unit.INSTANCE;
  }

  // Logs the call and reports the intent to SafeDK before starting it; a null intent is ignored.
  public static void startActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    BrandSafetyUtils.detectAdClick(intent, "com.android.billingclient");
    context.startActivity(intent);
  }
}
