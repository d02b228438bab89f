/*
 * Continuation state for the suspending proactiveCleanup of RemoteAdEventLogger. invokeSuspend
 * stores the value it was resumed with, flags label, and calls proactiveCleanup again with itself
 * so that method can resume where it left off.
 */
package droom.daro.mediation.sdk.adevents;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DtoLoaderContinuation extends ContinuationImpl {
    /**
     * Position in proactiveCleanup's state machine; the high bit is set by invokeSuspend on
     * resume.
     */
    public int label;
    public Object result;
    /**
     * Logger whose proactiveCleanup is re-entered on resume.
     */
    public final RemoteAdEventLogger this$0;

    public DtoLoaderContinuation(RemoteAdEventLogger remoteAdEventLogger, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteAdEventLogger;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.this$0.proactiveCleanup(this);
    }
}
