/*
 * Carries one in-progress call of reportVideoProgressEvent across suspension: the repository is
 * fixed at construction, four untyped and two String slots keep values, and invokeSuspend stores
 * the resumed result and re-enters the method with this object.
 */
package droom.daro.bid.remote;

import droom.daro.ad.repository.DaroRemoteRepositoryImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Suspend state of DaroRemoteRepositoryImpl.reportVideoProgressEvent.
public final class VideoProgressReportContinuation extends ContinuationImpl {
        public Object L$0;
        public Object L$1;
        public Object L$2;
        public String L$3;
        public String L$4;
        public Object L$5;
        public Object result;
        public int label;
        public final DaroRemoteRepositoryImpl this$0;

        public VideoProgressReportContinuation(DaroRemoteRepositoryImpl daroRemoteRepositoryImpl, Continuation continuation) {
            super(continuation);
            this.this$0 = daroRemoteRepositoryImpl;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // Setting the sign bit of label marks a resume; the other bits are kept.
            this.label |= Integer.MIN_VALUE;
            // Every ordinary argument is null because the live values come from this continuation.
            return this.this$0.reportVideoProgressEvent(null, null, null, null, null, null, this);
        }
    }
