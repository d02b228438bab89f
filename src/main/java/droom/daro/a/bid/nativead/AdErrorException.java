/*
 * Unchecked exception that carries a DaroAdError and uses its name() as the message.
 */
package droom.daro.a.bid.nativead;

import droom.daro.ad.core.model.DaroAdError;

public final class AdErrorException extends RuntimeException {
   public final DaroAdError error;

   public AdErrorException(DaroAdError error) {
      super(error.name());
      this.error = error;
   }
}
