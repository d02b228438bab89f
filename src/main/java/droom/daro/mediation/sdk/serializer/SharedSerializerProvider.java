/*
 * A shared zero-argument function whose invoke builds a c0 from Y0.INSTANCE, passing it as both
 * arguments.
 */
package droom.daro.mediation.sdk.serializer;

import droom.daro.adapter2.Hn.Y0;
import droom.daro.adapter2.Hn.c0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SharedSerializerProvider extends Lambda implements Function0 {
   public static final SharedSerializerProvider INSTANCE = new SharedSerializerProvider();

   public SharedSerializerProvider() {
      super(0);
   }

   @Override
   public final Object invoke() {
      Y0 serializer = Y0.INSTANCE;
      // Every call returns a new c0; only the singleton function object is shared.
      return new c0<>(serializer, serializer);
   }
}
