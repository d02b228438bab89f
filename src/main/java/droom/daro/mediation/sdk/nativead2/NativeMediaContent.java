/*
 * Repeats a DaroNativeMedia call with its captured modifier and flag values for a given Composer;
 * the numeric second argument is converted but its value is unused.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import droom.daro.adapter.J0.N0;
import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.rm.v;
import droom.daro.compose.DaroNativeKt;

public final class NativeMediaContent extends v implements o {
   public final Modifier $modifier;
   public final int $flags;
   public final int $changed;

   public NativeMediaContent(Modifier modifier, int flags, int changed) {
      super(2);
      this.$modifier = modifier;
      this.$flags = flags;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer $composer = (Composer) composer;
      ((Number) changed).intValue();
      // $flags gets its lowest bit set before being passed, so 8 becomes 9, and $changed is
      // forwarded unchanged.
      DaroNativeKt.DaroNativeMedia(
         this.$modifier,
         $composer,
         N0.a(this.$flags | 1),
         this.$changed
      );
      return L.INSTANCE;
   }
}
