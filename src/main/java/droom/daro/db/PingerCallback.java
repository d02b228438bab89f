/*
 * Result callback that pings the returned URL with a stored reporting id on success, and on
 * failure reports the error under a fixed label.
 */
package droom.daro.db;

import com.google.android.gms.ads.internal.zzt;

import java.util.Objects;

public final class PingerCallback implements ResultCallback {
   public final int reportingId;
   public final BufferingUrlPinger reportingManager;

   public PingerCallback(BufferingUrlPinger reportingManager, int reportingId) {
      this.reportingId = reportingId;
      this.reportingManager = Objects.requireNonNull(reportingManager);
   }

   @Override
   public final void onFailure(Throwable error) {
      zzt.zzh().reportException(error, "BufferingUrlPinger.attributionReportingManager");
   }

   @Override
   public final void onSuccess(Object result) {
      // The result must be a String URL, or this cast throws ClassCastException.
      this.reportingManager.pingUrl((String)result, this.reportingId, null);
   }
}
