/*
 * Continuation that stores the resumed result, sets the sign bit of resultFlags, and re-enters the
 * model's reload with itself. index and size are not touched here and are left for reload to use.
 */
package com.tnkfactory.ad.callback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.tnkfactory.ad.TnkAdListModel;

public final class ReloadContinuation extends ContinuationImpl {

   public int index;
   public int size;
   public Object result;
   public int resultFlags;
   public final TnkAdListModel model;

    public ReloadContinuation(TnkAdListModel model, Continuation offerStatusContinuation) {
        super(offerStatusContinuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the top bit and keeps the others, so flags of 0
        // become 0x80000000.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.model.reload(this);
    }
}
