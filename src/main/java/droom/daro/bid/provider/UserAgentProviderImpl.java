/*
 * User agent provider backed by one snapshot fixed at construction; snapshot() returns that object
 * each time and does no work of its own.
 */
package droom.daro.bid.provider;

import com.cynetia.rtbcore.provider.UserAgentProvider;
import com.cynetia.rtbcore.provider.UserAgentSnapshot;

public final class UserAgentProviderImpl implements UserAgentProvider {
   public final UserAgentSnapshot snapshot;

   public UserAgentProviderImpl(UserAgentSnapshot snapshot) {
      this.snapshot = snapshot;
   }

   @Override
   public final UserAgentSnapshot snapshot() {
      return this.snapshot;
   }
}
