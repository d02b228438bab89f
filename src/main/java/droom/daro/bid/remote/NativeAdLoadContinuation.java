/*
 * Carries one in-progress call of loadNativeAd across suspension: the repository is fixed at
 * construction, the fields keep values including a DaroAdRequestInput, and invokeSuspend stores
 * the resumed result and re-enters loadNativeAd with this object as its continuation.
 */
package droom.daro.bid.remote;

import com.cynetia.rtbcore.request.DaroAdRequestInput;

import droom.daro.ad.repository.DaroRemoteRepositoryImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Suspend state of DaroRemoteRepositoryImpl.loadNativeAd.
public final class NativeAdLoadContinuation extends ContinuationImpl {
        public Object L$0;
        public Object L$1;
        public Object L$2;
        public DaroAdRequestInput L$3;
        public Object result;
        public int label;
        public final DaroRemoteRepositoryImpl this$0;

        public NativeAdLoadContinuation(DaroRemoteRepositoryImpl daroRemoteRepositoryImpl, Continuation continuation) {
            super(continuation);
            this.this$0 = daroRemoteRepositoryImpl;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // Setting the sign bit of label marks a resume, not a new call.
            this.label |= Integer.MIN_VALUE;
            // Nulls replace the ordinary arguments; the state rides in this continuation.
            return this.this$0.loadNativeAd(null, null, null, this);
        }
    }
