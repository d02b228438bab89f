/*
 * Carries one in-progress call of requestBannerAd across suspension: the fields keep its values
 * between steps, and invokeSuspend stores the resumed result and re-enters requestBannerAd with
 * this object as its continuation.
 */
package droom.daro.bid.remote;

import com.cynetia.rtbcore.request.DaroAdRequestInput;

import droom.daro.ad.repository.DaroRemoteRepositoryImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Suspend state of DaroRemoteRepositoryImpl.requestBannerAd.
public final class BannerAdRequestContinuation extends ContinuationImpl {
        public Object L$0;
        public Object L$1;
        public Object L$2;
        public DaroAdRequestInput L$3;
        /**
         * Two int slots sit beside the object slots and the DaroAdRequestInput slot.
         */
        public int I$0;
        public int I$1;
        public Object result;
        public int label;
        public final DaroRemoteRepositoryImpl this$0;

        public BannerAdRequestContinuation(DaroRemoteRepositoryImpl daroRemoteRepositoryImpl, Continuation continuation) {
            super(continuation);
            this.this$0 = daroRemoteRepositoryImpl;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // Setting the sign bit of label marks a resume; the lower bits are kept.
            this.label |= Integer.MIN_VALUE;
            // Only the continuation argument carries state on re-entry, so null and zero are
            // passed for every other argument.
            return this.this$0.requestBannerAd(null, null, 0, 0, null, this);
        }
    }
