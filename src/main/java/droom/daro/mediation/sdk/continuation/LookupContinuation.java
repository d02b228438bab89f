/*
 * Keeps the suspended state of InitFetcher.fetchInit so the call can continue with its resumed
 * value.
 */
package droom.daro.mediation.sdk.continuation;

import droom.daro.a.hm.d;

public final class LookupContinuation extends d {
  public Object result;
  public int label;
  public final InitFetcher owner;

  public LookupContinuation(InitFetcher owner, d continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Flags the resumed call for the suspending function's state machine.
    this.label |= Integer.MIN_VALUE;
    // Re-enters fetchInit with this object so it picks up at the saved label.
    return this.owner.fetchInit(null, this);
  }
}
