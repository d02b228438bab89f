/*
 * Returns the title view id saved in a NativeAdBindHelper; the result is null until TitleBinder
 * has recorded a title view.
 */
package droom.daro.mediation.sdk.nativead2;

import droom.daro.a.rm.t;
import droom.daro.a.rm.v;

import kotlin.jvm.functions.Function1;

public final class TitleIdReader extends v implements Function1 {
   public static final TitleIdReader INSTANCE = new TitleIdReader();

   public TitleIdReader() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      NativeAdBindHelper it = (NativeAdBindHelper) value;
      t.j(it, "it");
      return it.titleId;
   }
}
