/*
 * Returns the request extras snapshot given at construction on every snapshot() call; a new
 * provider must be built to supply a different one.
 */
package droom.daro.bid.provider;

import com.cynetia.rtbcore.provider.RequestExtrasProvider;
import com.cynetia.rtbcore.provider.RequestExtrasSnapshot;

public final class RequestExtrasProviderImpl implements RequestExtrasProvider {
   public final RequestExtrasSnapshot snapshot;

   public RequestExtrasProviderImpl(RequestExtrasSnapshot snapshot) {
      this.snapshot = snapshot;
   }

   @Override
   public final RequestExtrasSnapshot snapshot() {
      return this.snapshot;
   }
}
