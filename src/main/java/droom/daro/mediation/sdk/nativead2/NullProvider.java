/*
 * Takes no arguments and returns null on every call, with one shared INSTANCE for all callers.
 */
package droom.daro.mediation.sdk.nativead2;

import droom.daro.a.rm.v;

public final class NullProvider extends v implements droom.daro.a.qm.a {
   public static final NullProvider INSTANCE = new NullProvider();

   public NullProvider() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return null;
   }
}
