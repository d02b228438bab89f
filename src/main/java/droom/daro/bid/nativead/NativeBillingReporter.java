/*
 * Billing reporter for native ads won through RTB. Impression and click callbacks pass the
 * reporter to NativeReportTasks, while the billing notice passes only the candidate's notice URL
 * and is skipped when there is none. Each callback ignores its own lifecycle-context argument and
 * reads the one captured from the selected bid at construction.
 */
package droom.daro.bid.nativead;

import android.content.Context;

import com.cynetia.rtbcore.view.DaroBillingReporter;
import com.cynetia.rtbcore.view.DaroCreativeLifecycleContext;

import droom.daro.ad.core.DaroAdListener;
import droom.daro.ad.core.model.DaroAdType;
import droom.daro.ad.network.DaroRtbSelectedBid;

public final class NativeBillingReporter implements DaroBillingReporter {
   public final Context context;
   public final DaroRtbSelectedBid selectedBid;
   public final DaroAdListener listener;
   public final DaroCreativeLifecycleContext lifecycleContext;
   public final DaroAdType nativeAdType;

   public NativeBillingReporter(Context context, DaroRtbSelectedBid selectedBid, DaroAdListener listener) {
      this.context = context;
      this.selectedBid = selectedBid;
      this.listener = listener;
      this.lifecycleContext = selectedBid.getLifecycleContext();
      // Every native reporter shares the single NativeAdType instance rather than deriving a type
      // from the candidate size.
      this.nativeAdType = NativeAdType.INSTANCE;
   }

   @Override
   public final void reportImpression(DaroCreativeLifecycleContext context) {
      NativeReportTasks.launchImpressionReport(this);
   }

   @Override
   public final void reportClick(DaroCreativeLifecycleContext context) {
      NativeReportTasks.launchClickReport(this);
   }

   @Override
   public final void fireBillingNotice(DaroCreativeLifecycleContext context) {
      String billingNoticeUrl = this.lifecycleContext.getCandidate().getBillingNoticeUrl();
      if (billingNoticeUrl == null) {
         return;
      }

      NativeReportTasks.launchBillingNotice(billingNoticeUrl);
   }
}
