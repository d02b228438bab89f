/*
 * Records a call-to-action TextView in a NativeAdBindHelper by storing its view id and adding the
 * view to the helper's root layout; CallToActionIdReader reads the stored id back.
 */
package droom.daro.mediation.sdk.nativead2;

import android.widget.TextView;

import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;

public final class CallToActionBinder extends v implements o {
   public static final CallToActionBinder INSTANCE = new CallToActionBinder();

   public CallToActionBinder() {
      super(2);
   }

   @Override
   public final Object invoke(Object helperArg, Object textViewArg) {
      NativeAdBindHelper helper = (NativeAdBindHelper) helperArg;
      TextView textView = (TextView) textViewArg;
      t.j(helper, "helper");
      t.j(textView, "textView");
      // The id is read as the view stands, so a view without an assigned id stores View.NO_ID.
      helper.callToActionId = textView.getId();
      helper.root.addView(textView);
      return L.INSTANCE;
   }
}
