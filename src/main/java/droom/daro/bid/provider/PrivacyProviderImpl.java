/*
 * Holds one PrivacySnapshot from construction and returns that same object from every snapshot()
 * call without refreshing it.
 */
package droom.daro.bid.provider;

import com.cynetia.rtbcore.provider.PrivacyProvider;
import com.cynetia.rtbcore.provider.PrivacySnapshot;

public final class PrivacyProviderImpl implements PrivacyProvider {
   public final PrivacySnapshot snapshot;

   public PrivacyProviderImpl(PrivacySnapshot snapshot) {
      this.snapshot = snapshot;
   }

   @Override
   public final PrivacySnapshot snapshot() {
      return this.snapshot;
   }
}
