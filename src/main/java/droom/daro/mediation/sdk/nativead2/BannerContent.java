/*
 * Re-runs DaroBanner with the ad unit, modifier, listener and flag values it captured, so that
 * call can be repeated with the same arguments when only a Composer is given. The second argument
 * of invoke is converted to a number, but its value is not used.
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

public final class BannerContent extends v implements o {
   public final DaroBannerAdUnit $adUnit;
   public final Modifier $modifier;
   public final DaroAdViewListener $listener;
   public final int $flags;
   public final int $changed;

   public BannerContent(DaroBannerAdUnit adUnit, Modifier modifier, DaroAdViewListener listener, int flags, int changed) {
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
      // $flags | 1 sets the lowest bit before the value is passed on, so flags 6 becomes 7;
      // $changed is forwarded exactly as captured.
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
