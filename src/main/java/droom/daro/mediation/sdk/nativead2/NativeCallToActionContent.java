/*
 * Re-invokes DaroNativeCallToAction with the captured content and flags when given a Composer,
 * setting the lowest flag bit first, so 2 becomes 3; the numeric second argument is converted but
 * ignored.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;

import droom.daro.adapter.J0.N0;
import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.qm.p;
import droom.daro.a.rm.v;
import droom.daro.compose.DaroNativeKt;

public final class NativeCallToActionContent extends v implements o {
   public final p $content;
   public final int $flags;

   public NativeCallToActionContent(p function3, int flags) {
      super(2);
      this.$content = function3;
      this.$flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer $composer = (Composer) composer;
      ((Number) changed).intValue();
      DaroNativeKt.DaroNativeCallToAction(
         this.$content, $composer, N0.a(this.$flags | 1)
      );
      return L.INSTANCE;
   }
}
