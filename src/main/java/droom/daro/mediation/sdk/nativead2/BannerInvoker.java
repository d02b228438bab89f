/*
 * Calls DaroBanner again with its captured ad unit, modifier, listener and flag values whenever it
 * is invoked with a Composer, matching BannerContent step for step. The numeric second argument is
 * converted but not used.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import droom.daro.adapter.J0.N0;
import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.rm.v;
import droom.daro.compose.DaroBannerKt;
import droom.daro.core.adunit.DaroBannerAdUnit;
import droom.daro.view.DaroAdViewListener;

public final class BannerInvoker extends v implements o {
   public final DaroBannerAdUnit $adUnit;
   public final Modifier $modifier;
   public final DaroAdViewListener $listener;
   public final int $flags;
   public final int $changed;

   public BannerInvoker(DaroBannerAdUnit adUnit, Modifier modifier, DaroAdViewListener listener, int flags, int changed) {
      super(2);
      this.$adUnit = adUnit;
      this.$modifier = modifier;
      this.$listener = listener;
      this.$flags = flags;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer $composer = (Composer) composer;
      ((Number) changed).intValue();
      // The lowest bit of $flags is set before it is passed on, so flags 0 becomes 1 and flags 5
      // stays 5; $changed is forwarded as captured.
      DaroBannerKt.DaroBanner(
         this.$adUnit,
         this.$modifier,
         this.$listener,
         $composer,
         N0.a(this.$flags | 1),
         this.$changed
      );
      return L.INSTANCE;
   }
}
