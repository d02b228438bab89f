/*
 * Hides the loading indicator of the navigator held by an AdEventHandler, and does nothing else.
 * invoke makes a fresh copy through create, using the scope argument only for its cast, and runs
 * invokeSuspend, which finishes without suspending and returns at once.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.off.AdEventHandler;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadingHider extends SuspendLambda
    implements Function2<Object, Object, Object> {
  public final AdEventHandler eventHandler;

  public LoadingHider(AdEventHandler arg1, Continuation arg2) {
    super(2, arg2);
    this.eventHandler = arg1;
  }

  @Override
  public final Continuation create(Object arg1,
      Continuation arg2) {
    return new LoadingHider(this.eventHandler, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    return ((LoadingHider)create((CoroutineScope) arg1, (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    // If the value passed in is a failure, it is rethrown here and the indicator is left as it
    // was.
    ResultKt.throwOnFailure(arg1);
    this.eventHandler.getNavi().showLoading(false);
    return Unit.INSTANCE;
  }
}
