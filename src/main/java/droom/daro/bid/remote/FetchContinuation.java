/*
 * Carries one in-progress call of buildRequestInfo across suspension: the repository is fixed at
 * construction, five untyped and thirteen String slots keep values between steps, and
 * invokeSuspend stores the resumed result and re-enters buildRequestInfo with this object as its
 * continuation.
 */
package droom.daro.bid.remote;

import droom.daro.ad.repository.DaroRemoteRepositoryImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Suspend state of DaroRemoteRepositoryImpl.buildRequestInfo.
public final class FetchContinuation extends ContinuationImpl {
        public Object L$0;
        public Object L$1;
        public Object L$2;
        public Object L$3;
        public Object L$4;
        public String L$5;
        public String L$6;
        public String L$7;
        public String L$8;
        public String L$9;
        public String L$10;
        public String L$11;
        public String L$12;
        public String L$13;
        public String L$14;
        public String L$15;
        public String L$16;
        public String L$17;
        public Object result;
        public int label;
        public final DaroRemoteRepositoryImpl this$0;

        public FetchContinuation(DaroRemoteRepositoryImpl daroRemoteRepositoryImpl, Continuation continuation) {
            super(continuation);
            this.this$0 = daroRemoteRepositoryImpl;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // Setting the sign bit of label marks this object as being resumed rather than freshly
            // created; the other bits of label are kept.
            this.label |= Integer.MIN_VALUE;
            // Null is passed for each ordinary argument because the saved values travel in this
            // object.
            return this.this$0.buildRequestInfo(null, null, null, null, null, this);
        }
    }
