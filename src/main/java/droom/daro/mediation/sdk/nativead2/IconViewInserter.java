/*
 * Lazily creates the icon ImageView for a NativeAdBindHelper. On the first run it builds the view
 * from the captured Context, gives it a generated id, stores it in the helper and adds it to the
 * helper's root layout. create makes a fresh copy with the same helper and Context.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class IconViewInserter extends m implements o {
   public final NativeAdBindHelper this_IconViewInserter;
   public final Context var$context;

   public IconViewInserter(NativeAdBindHelper helper, Context context, f completion) {
      super(2, completion);
      this.this_IconViewInserter = helper;
      this.var$context = context;
   }

   @Override
   public final f create(Object value, f completion) {
      return new IconViewInserter(this.this_IconViewInserter, this.var$context, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((IconViewInserter)this.create(value, (f)completion)).invokeSuspend(L.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      c.g();
      v.b($result);
      // The null check turns a repeat run into a no-op, so it does not add a second icon view.
      if (this.this_IconViewInserter.iconView == null) {
         ImageView iconView = new ImageView(this.var$context);
         iconView.setId(View.generateViewId());
         this.this_IconViewInserter.iconView = iconView;
         this.this_IconViewInserter.root.addView(iconView);
         // Alpha 0 keeps the view in the layout while leaving it invisible.
         iconView.setAlpha(0.0F);
      }

      return L.INSTANCE;
   }
}
