/*
 * Returns the call-to-action view id stored in a NativeAdBindHelper, which stays null until
 * CallToActionBinder has recorded a view.
 */
package droom.daro.mediation.sdk.nativead2;

import droom.daro.a.rm.t;
import droom.daro.a.rm.v;

import kotlin.jvm.functions.Function1;

public final class CallToActionIdReader extends v implements Function1 {
   public static final CallToActionIdReader INSTANCE = new CallToActionIdReader();

   public CallToActionIdReader() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      NativeAdBindHelper it = (NativeAdBindHelper) value;
      t.j(it, "it");
      return it.callToActionId;
   }
}
