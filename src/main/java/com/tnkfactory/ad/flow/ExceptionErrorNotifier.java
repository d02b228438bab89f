/*
 * Reports a thrown Exception as a TnkError, as a coroutine body: it hides the loading indicator of
 * the handler's navigator, then wraps the exception and passes it to the listener's onError.
 * invoke makes a fresh copy with the same three values through create and runs it in one pass
 * without suspending.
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

public final class ExceptionErrorNotifier extends SuspendLambda
    implements Function2<Object, Object, Object> {
  public final AdEventHandler eventHandler;
  public final AdEventListener listener;
  public final Exception exception;

  public ExceptionErrorNotifier(AdEventHandler arg1, AdEventListener arg2, Exception arg3,
      Continuation arg4) {
    super(2, arg4);
    this.eventHandler = arg1;
    this.listener = arg2;
    this.exception = arg3;
  }

  @Override
  public final Continuation create(Object arg1,
      Continuation arg2) {
    return new ExceptionErrorNotifier(this.eventHandler, this.listener, this.exception, arg2);
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    return ((ExceptionErrorNotifier)create((CoroutineScope) arg1, (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
  }
  @Override
  public final Object invokeSuspend(Object arg1) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    ResultKt.throwOnFailure(arg1);
    this.eventHandler.getNavi().showLoading(false);
    // A null message, as from new Exception(), is replaced by a fixed Korean fallback text; any
    // other message is used unchanged.
    String message = exception.getMessage();
    // The code is 99 for every exception, and the exception itself is passed as the third
    // argument.
    listener.onError(new TnkError(99, message == null ? "서버 요청 시 오류가 발생하였습니다" : message, exception));
    return Unit.INSTANCE;
  }
}
