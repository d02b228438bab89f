/*
 * Moves the view held in $viewState into a given FrameLayout container, where it fills the
 * container at MATCH_PARENT size. A view can have only one parent, so it is first detached from
 * any ViewGroup that holds it before it is added.
 */
package droom.daro.mediation.sdk.nativead2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import droom.daro.adapter.J0.t0;
import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;

import kotlin.jvm.functions.Function1;

public final class MediaViewAttacher extends v implements Function1 {
   public final t0 $viewState;

   public MediaViewAttacher(t0 viewState) {
      super(1);
      this.$viewState = viewState;
   }

   @Override
   public final Object invoke(Object value) {
      FrameLayout container = (FrameLayout) value;
      t.j(container, "container");
      View mediaView = (View)this.$viewState.getValue();
      // Move the media view into this container unless it is already there.
      if (mediaView != null && !t.e(mediaView.getParent(), container)) {
         ViewParent parent = mediaView.getParent();
         ViewGroup parentGroup;
         // Only a ViewGroup parent can be removed here; when there is no parent, the view goes
         // straight to the add.
         if (parent instanceof ViewGroup) {
            parentGroup = (ViewGroup)parent;
         } else {
            parentGroup = null;
         }

         if (parentGroup != null) {
            parentGroup.removeView(mediaView);
         }

         // New MATCH_PARENT parameters are passed on each move, so the view fills the container
         // whatever parameters it carried before.
         container.addView(mediaView, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
      }
      return L.INSTANCE;
   }
}
