/*
 * Creates a bare FrameLayout from a Context with no layout parameters set, unlike
 * FrameLayoutFactory, which sizes its layout to match the parent; one shared INSTANCE serves all
 * callers.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.widget.FrameLayout;

import droom.daro.a.rm.t;
import droom.daro.a.rm.v;

import kotlin.jvm.functions.Function1;

public final class BannerContainerFactory extends v implements Function1 {
   public static final BannerContainerFactory INSTANCE = new BannerContainerFactory();

   public BannerContainerFactory() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      Context context = (Context) value;
      t.j(context, "context");
      return new FrameLayout(context);
   }
}
