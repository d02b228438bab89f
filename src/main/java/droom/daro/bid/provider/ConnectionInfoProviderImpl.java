/*
 * Returns the connection snapshot supplied to the constructor on every snapshot() call; the
 * provider holds that one object and never replaces it.
 */
package droom.daro.bid.provider;

import com.cynetia.rtbcore.provider.ConnectionInfoProvider;
import com.cynetia.rtbcore.provider.ConnectionInfoSnapshot;

public final class ConnectionInfoProviderImpl implements ConnectionInfoProvider {
   public final ConnectionInfoSnapshot snapshot;

   public ConnectionInfoProviderImpl(ConnectionInfoSnapshot snapshot) {
      this.snapshot = snapshot;
   }

   @Override
   public final ConnectionInfoSnapshot snapshot() {
      return this.snapshot;
   }
}
