/*
 * Records a title TextView in a NativeAdBindHelper by saving its id in titleId and adding the view
 * to the helper's root, where TitleIdReader can read the id back.
 */
package droom.daro.mediation.sdk.nativead2;

import android.widget.TextView;

import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;

public final class TitleBinder extends v implements o {
   public static final TitleBinder INSTANCE = new TitleBinder();

   public TitleBinder() {
      super(2);
   }

   @Override
   public final Object invoke(Object helperArg, Object textViewArg) {
      NativeAdBindHelper helper = (NativeAdBindHelper) helperArg;
      TextView textView = (TextView) textViewArg;
      t.j(helper, "helper");
      t.j(textView, "textView");
      // The id is saved before the add, and a later call replaces the earlier id.
      helper.titleId = textView.getId();
      helper.root.addView(textView);
      return L.INSTANCE;
   }
}
