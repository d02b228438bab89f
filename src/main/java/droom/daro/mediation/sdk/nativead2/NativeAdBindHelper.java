/*
 * Holds the root FrameLayout of a native ad along with the views and ids placed into it. The
 * constructor adds a view whose content is set to the given content, and the inserter and binder
 * classes fill the remaining fields later.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import droom.daro.a.rm.t;
import droom.daro.a.x1.h0;

public final class NativeAdBindHelper {
   public final FrameLayout root;
   public FrameLayout mediaLayout;
   public Integer titleId;
   public Integer bodyId;
   public Integer callToActionId;
   public ImageView iconView;

   public NativeAdBindHelper(FrameLayout view, droom.daro.adapter.R0.b content) {
      t.j(view, "view");
      t.j(content, "content");
      this.root = view;
      Context context = view.getContext();
      t.i(context, "getContext(...)");
      h0 composeView = new h0(context, null, 0, 6, null);
      composeView.setContent((droom.daro.a.qm.o) droom.daro.adapter.R0.l.c(1768071734, true, new NativeAdBindContent(content)));
      view.addView(composeView);
   }
}
