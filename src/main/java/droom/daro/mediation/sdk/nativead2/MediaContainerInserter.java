/*
 * Lazily creates the media FrameLayout for a NativeAdBindHelper, mirroring what IconViewInserter
 * does for the icon. On the first run it builds the layout from the captured Context, assigns a
 * generated id, stores it in the helper and adds it to the helper's root. create returns a fresh
 * copy with the same helper and Context.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class MediaContainerInserter extends m implements o {
   public final NativeAdBindHelper this_MediaContainerInserter;
   public final Context var$context;

   public MediaContainerInserter(NativeAdBindHelper helper, Context context, f completion) {
      super(2, completion);
      this.this_MediaContainerInserter = helper;
      this.var$context = context;
   }

   @Override
   public final f create(Object value, f completion) {
      return new MediaContainerInserter(
         this.this_MediaContainerInserter, this.var$context, completion
      );
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((MediaContainerInserter)this.create(value, (f)completion)).invokeSuspend(L.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      c.g();
      v.b($result);
      // This step is skipped once mediaLayout is set, so repeated runs add no second media layout
      // to the root.
      if (this.this_MediaContainerInserter.mediaLayout == null) {
         FrameLayout mediaLayout = new FrameLayout(this.var$context);
         mediaLayout.setId(View.generateViewId());
         this.this_MediaContainerInserter.mediaLayout = mediaLayout;
         this.this_MediaContainerInserter.root.addView(mediaLayout);
         // Alpha is set to 0 after the add, so the layout exists in the hierarchy but cannot be
         // seen.
         mediaLayout.setAlpha(0.0F);
      }

      return L.INSTANCE;
   }
}
