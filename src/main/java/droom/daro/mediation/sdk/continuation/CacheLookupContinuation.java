/*
 * Keeps the suspended state of InitFetcher.retryInit, meaning its saved FetchParams, step label
 * and resumed value, so the call can continue where it paused.
 */
package droom.daro.mediation.sdk.continuation;

import droom.daro.a.hm.d;
import droom.daro.mediation.sdk.keys.FetchParams;

public final class CacheLookupContinuation extends d {
  public FetchParams store;
  public int label;
  public Object result;
  public final InitFetcher owner;
  public int resultState;

  public CacheLookupContinuation(InitFetcher owner, d continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Flags the resumed call for the suspending function's state machine.
    this.resultState |= Integer.MIN_VALUE;
    // Re-enters retryInit with this object, whose saved fields carry the progress across the
    // suspension.
    return this.owner.retryInit(null, null, 0, null, this);
  }
}
