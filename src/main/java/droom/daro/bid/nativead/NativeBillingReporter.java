package droom.daro.bid.nativead;

import android.content.Context;

import com.cynetia.rtbcore.view.DaroBillingReporter;
import com.cynetia.rtbcore.view.DaroCreativeLifecycleContext;

import droom.daro.adapter.Cm.S;
import droom.daro.adapter.Cm.i;
import droom.daro.adapter.Cm.i0;
import droom.daro.ad.core.DaroAdListener;
import droom.daro.ad.nativead.internal.DaroNativeLifecycleController$NativeBillingReporter$nativeAdType$1;
import droom.daro.ad.network.DaroRtbSelectedBid;

/**
 * Native counterpart of the fullscreen reporter, which reports through the ad listener and not the
 * remote repository.
 */
public final class NativeBillingReporter implements DaroBillingReporter {
   public final Context context;
   public final DaroRtbSelectedBid selectedBid;
   public final DaroAdListener listener;
   public final DaroCreativeLifecycleContext lifecycleContext;
   public final DaroNativeLifecycleController$NativeBillingReporter$nativeAdType$1 nativeAdType;

   public NativeBillingReporter(Context context, DaroRtbSelectedBid selectedBid, DaroAdListener listener) {
      this.context = context;
      this.selectedBid = selectedBid;
      this.listener = listener;
      this.lifecycleContext = selectedBid.getLifecycleContext();
      this.nativeAdType = new DaroNativeLifecycleController$NativeBillingReporter$nativeAdType$1();
   }

   @Override
   public final void reportImpression(DaroCreativeLifecycleContext context) {
      // Fire-and-forget on a new scope; the context argument is ignored and the stored lifecycle
      // context is used instead.
      i.d(S.a(i0.c()), null, null, new NativeImpressionCoroutine(this, null), 3, null);
   }

   @Override
   public final void reportClick(DaroCreativeLifecycleContext context) {
      i.d(S.a(i0.c()), null, null, new NativeClickCoroutine(this, null), 3, null);
   }

   @Override
   public final void fireBillingNotice(DaroCreativeLifecycleContext context) {
      // A missing billing notice URL is a silent no-op, and no coroutine is started.
      String billingNoticeUrl = this.lifecycleContext.getCandidate().getBillingNoticeUrl();
      if (billingNoticeUrl == null) {
         return;
      }

      i.d(S.a(i0.b()), null, null, new NativeBillingNoticeCoroutine(billingNoticeUrl, null), 3, null);
   }
}
