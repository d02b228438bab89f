/*
 * Applies the drawable held in $drawableState to a given ImageView; when the state holds null, the
 * view keeps whatever image it already shows.
 */
package droom.daro.mediation.sdk.nativead2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import droom.daro.adapter.J0.t0;
import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;

import kotlin.jvm.functions.Function1;

public final class ImageDrawableBinder extends v implements Function1 {
   public final t0 $drawableState;

   public ImageDrawableBinder(t0 drawableState) {
      super(1);
      this.$drawableState = drawableState;
   }

   @Override
   public final Object invoke(Object value) {
      ImageView view = (ImageView) value;
      t.j(view, "view");
      // The state value is cast to Drawable, so the state must hold either a Drawable or null.
      Drawable drawable = (Drawable)this.$drawableState.getValue();
      if (drawable != null) {
         view.setImageDrawable(drawable);
      }
      return L.INSTANCE;
   }
}
