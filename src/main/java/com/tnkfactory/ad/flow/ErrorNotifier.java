/*
 * Turns a TnkError into UI feedback as a coroutine body: it hides the loading indicator of the
 * handler's navigator, then hands the same error to the listener. invoke makes a fresh copy with
 * the captured handler, listener and error through create, and runs it in one pass because nothing
 * in it suspends.
 */
package com.tnkfactory.ad.flow;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.off.AdEventHandler;
import com.tnkfactory.ad.off.AdEventListener;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ErrorNotifier extends SuspendLambda
    implements Function2<Object, Object, Object> {
  public final AdEventHandler eventHandler;
  public final AdEventListener listener;
  public final TnkError error;

  public ErrorNotifier(AdEventHandler arg1, AdEventListener arg2, TnkError arg3,
      Continuation arg4) {
    super(2, arg4);
    this.eventHandler = arg1;
    this.listener = arg2;
    this.error = arg3;
  }

  @Override
  public final Continuation create(Object arg1,
      Continuation arg2) {
    return new ErrorNotifier(this.eventHandler, this.listener, this.error, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    return ((ErrorNotifier)create((CoroutineScope) arg1, (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object arg1) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    // A failure value rethrows here, leaving the loading indicator on and the listener uncalled.
    ResultKt.throwOnFailure(arg1);
    // Loading is hidden before onError, so it is already off even if onError throws.
    this.eventHandler.getNavi().showLoading(false);
    listener.onError(error);
    return Unit.INSTANCE;
  }
}
