/*
 * Carries one in-progress call of reportClick across suspension: the repository is fixed at
 * construction, typed slots keep a DaroAdType and an AdInfo, and invokeSuspend stores the resumed
 * result and re-enters reportClick with this object.
 */
package droom.daro.bid.remote;

import droom.daro.ad.core.model.DaroAdType;
import droom.daro.ad.repository.DaroRemoteRepositoryImpl;
import droom.daro.ad.repository.model.AdInfo;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Suspend state of DaroRemoteRepositoryImpl.reportClick.
public final class ClickReportContinuation extends ContinuationImpl {
        public Object L$0;
        public Object L$1;
        public DaroAdType L$2;
        public AdInfo L$3;
        public Object L$4;
        public Object result;
        public int label;
        public final DaroRemoteRepositoryImpl this$0;

        public ClickReportContinuation(DaroRemoteRepositoryImpl daroRemoteRepositoryImpl, Continuation continuation) {
            super(continuation);
            this.this$0 = daroRemoteRepositoryImpl;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // Setting the sign bit of label marks this object as being resumed; the other bits of
            // label are unchanged.
            this.label |= Integer.MIN_VALUE;
            // Null is passed for each ordinary argument; the state travels in this continuation
            // instead.
            return this.this$0.reportClick(null, null, null, null, null, this);
        }
    }
