/*
 * When run, sets the ready flag held in $readyState to true through DaroNativeKt. create makes a
 * fresh copy bound to the same state, and invoke runs invokeSuspend on that copy.
 */
package droom.daro.mediation.sdk.nativead2;

import droom.daro.adapter.J0.t0;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;
import droom.daro.compose.DaroNativeKt;

public final class NativeAdReadyMarker extends m implements o {
   public final t0 var$readyState;

   public NativeAdReadyMarker(t0 readyState, f completion) {
      super(2, completion);
      this.var$readyState = readyState;
   }

   @Override
   public final f create(Object value, f completion) {
      return new NativeAdReadyMarker(this.var$readyState, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((NativeAdReadyMarker)this.create(value, (f)completion)).invokeSuspend(L.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      c.g();
      v.b($result);
      // The value passed is fixed at true, and nothing here sets it back to false.
      DaroNativeKt._access$DaroNative$lambda$13(this.var$readyState, true);
      return L.INSTANCE;
   }
}
