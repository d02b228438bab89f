/*
 * Creates a FrameLayout from a Context and gives it MATCH_PARENT width and height, so it fills
 * whatever parent it is added to; one shared INSTANCE is used.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.widget.FrameLayout;

import droom.daro.a.rm.t;
import droom.daro.a.rm.v;

import kotlin.jvm.functions.Function1;

public final class FrameLayoutFactory extends v implements Function1 {
   public static final FrameLayoutFactory INSTANCE = new FrameLayoutFactory();

   public FrameLayoutFactory() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      Context context = (Context) value;
      t.j(context, "context");
      FrameLayout layout = new FrameLayout(context);
      // The parameters are set before the layout is returned, so it still fills its parent when it
      // is added without explicit parameters.
      layout.setLayoutParams(
         new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
      );
      return layout;
   }
}
