/*
 * Reads the first view from a NativeAdBindHelper's media layout and stores it in a shared view
 * state, the media counterpart of IconDrawableUpdater. create makes a fresh copy with the same
 * helper and state, and invoke runs invokeSuspend on that copy.
 */
package droom.daro.mediation.sdk.nativead2;

import android.view.View;
import android.widget.FrameLayout;

import droom.daro.adapter.J0.t0;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;
import droom.daro.a.w2.q0;

public final class MediaViewUpdater extends m implements o {
   public final NativeAdBindHelper this_MediaViewUpdater;
   public final t0 var$viewState;

   public MediaViewUpdater(NativeAdBindHelper helper, t0 viewState, f completion) {
      super(2, completion);
      this.this_MediaViewUpdater = helper;
      this.var$viewState = viewState;
   }

   @Override
   public final f create(Object value, f completion) {
      return new MediaViewUpdater(this.this_MediaViewUpdater, this.var$viewState, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((MediaViewUpdater)this.create(value, (f)completion)).invokeSuspend(L.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      c.g();
      v.b($result);
      FrameLayout mediaLayout = this.this_MediaViewUpdater.mediaLayout;
      // Nothing is stored when the helper has no media layout or no first view is found, so the
      // state keeps its previous value.
      if (mediaLayout != null) {
         droom.daro.a.ym.i<View> views = q0.b(mediaLayout);
         if (views != null) {
            // Only the first view is taken, and any later ones are ignored.
            View firstView = droom.daro.a.ym.v.D(views);
            if (firstView != null) {
               this.var$viewState.setValue(firstView);
            }
         }
      }

      return L.INSTANCE;
   }
}
