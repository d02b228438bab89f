/*
 * Dialog cancel listener that passes each cancel on to the overlay callback's zza method.
 */
package droom.daro.db;

import android.content.DialogInterface;

import com.google.android.gms.ads.internal.overlay.zzm;

public final class OverlayCancelListener implements DialogInterface.OnCancelListener {
   public final zzm overlayCallback;

   public OverlayCancelListener(zzm callback) {
      this.overlayCallback = callback;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      // With a null callback, cancelling does nothing instead of throwing.
      if (this.overlayCallback != null) {
         this.overlayCallback.zza();
      }

   }
}
