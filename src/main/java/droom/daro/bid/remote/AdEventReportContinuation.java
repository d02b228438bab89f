/*
 * Carries one in-progress call of reportAdEvent across suspension: the repository instance is
 * fixed at construction, the fields keep values between steps, and invokeSuspend feeds the resumed
 * result back into reportAdEvent together with this object.
 */
package droom.daro.bid.remote;

import droom.daro.ad.repository.DaroRemoteRepositoryImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Suspend state of DaroRemoteRepositoryImpl.reportAdEvent.
public final class AdEventReportContinuation extends ContinuationImpl {
        /**
         * Four untyped slots here and four String slots below hold values the method needs again
         * after it resumes.
         */
        public Object L$0;
        public Object L$1;
        public Object L$2;
        public Object L$3;
        public String L$4;
        public String L$5;
        public String L$6;
        public String L$7;
        public Object result;
        public int label;
        public final DaroRemoteRepositoryImpl this$0;

        public AdEventReportContinuation(DaroRemoteRepositoryImpl daroRemoteRepositoryImpl, Continuation continuation) {
            super(continuation);
            this.this$0 = daroRemoteRepositoryImpl;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // Setting the sign bit of label marks this object as being resumed rather than started
            // fresh; the other bits are left as they were.
            this.label |= Integer.MIN_VALUE;
            return this.this$0.reportAdEvent(null, null, null, null, null, null, null, null, this);
        }
    }
