/*
 * Copies the drawable currently shown by a NativeAdBindHelper's icon view into a shared drawable
 * state, so the icon's image can be read from that state. create builds a fresh copy that holds
 * the same helper and state, and invoke runs invokeSuspend on that copy.
 */
package droom.daro.mediation.sdk.nativead2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import droom.daro.adapter.J0.t0;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class IconDrawableUpdater extends m implements o {
   public final NativeAdBindHelper this_IconDrawableUpdater;
   public final t0 var$drawableState;

   public IconDrawableUpdater(NativeAdBindHelper helper, t0 drawableState, f completion) {
      super(2, completion);
      this.this_IconDrawableUpdater = helper;
      this.var$drawableState = drawableState;
   }

   @Override
   public final f create(Object value, f completion) {
      return new IconDrawableUpdater(this.this_IconDrawableUpdater, this.var$drawableState, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((IconDrawableUpdater)this.create(value, (f)completion)).invokeSuspend(L.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      c.g();
      v.b($result);
      ImageView iconView = this.this_IconDrawableUpdater.iconView;
      // Nothing is written when the helper has no icon view yet or the view shows no drawable, so
      // the state keeps its previous value.
      if (iconView != null) {
         Drawable drawable$iv = iconView.getDrawable();
         if (drawable$iv != null) {
            this.var$drawableState.setValue(drawable$iv);
         }
      }

      return L.INSTANCE;
   }
}
