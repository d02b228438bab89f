/*
 * Wraps a content lambda so it runs inside a traced Compose group. NativeAdBindHelper installs
 * this wrapper as the content of the view it adds to its root.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.rm.v;

public final class NativeAdBindContent extends v implements o {
   public final droom.daro.adapter.R0.b $content;

   public NativeAdBindContent(droom.daro.adapter.R0.b content) {
      super(2);
      this.$content = content;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer $composer = (Composer) composer;
      int $changed = ((Number) changed).intValue();
      // The content is skipped only when the low two bits of $changed equal 2 and the composer is
      // skipping. For example, $changed 2 while skipping is skipped, and $changed 0 runs.
      if (($changed & 3) != 2 || !$composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            // The trace key matches the one NativeAdBindHelper passes when it wraps this content.
            ComposerKt.traceEventStart(1768071734, $changed, -1, "droom.daro.compose.InternalNativeAdBindHelper.<anonymous>.<anonymous> (DaroNative.kt:155)");
         }

         this.$content.invoke($composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }
      return L.INSTANCE;
   }
}
