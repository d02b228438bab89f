/*
 * Given the receiver of a DisposableEffect block, returns the onDispose object built around
 * $holder, so disposal for the banner is tied to that same holder. This invoke does nothing more
 * than build and return that object.
 */
package droom.daro.mediation.sdk.nativead2;

import droom.daro.adapter.J0.P;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.compose.DaroAdViewHolder;
import droom.daro.compose.DaroBannerKt$DaroBanner$3$1$invoke$$inlined$onDispose$1;

import kotlin.jvm.functions.Function1;

public final class BannerDisposer extends v implements Function1 {
   public final DaroAdViewHolder $holder;

   public BannerDisposer(DaroAdViewHolder holder) {
      super(1);
      this.$holder = holder;
   }

   @Override
   public final Object invoke(Object value) {
      P $this$DisposableEffect = (P) value;
      t.j($this$DisposableEffect, "$this$DisposableEffect");
      return new DaroBannerKt$DaroBanner$3$1$invoke$$inlined$onDispose$1(this.$holder);
   }
}
