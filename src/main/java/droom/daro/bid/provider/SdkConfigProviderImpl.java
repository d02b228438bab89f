/*
 * Returns the SdkConfigSnapshot passed to the constructor from every snapshot() call; the field is
 * final, so the reference never changes.
 */
package droom.daro.bid.provider;

import com.cynetia.rtbcore.provider.SdkConfigProvider;
import com.cynetia.rtbcore.provider.SdkConfigSnapshot;

public final class SdkConfigProviderImpl implements SdkConfigProvider {
   public final SdkConfigSnapshot snapshot;

   public SdkConfigProviderImpl(SdkConfigSnapshot snapshot) {
      this.snapshot = snapshot;
   }

   @Override
   public final SdkConfigSnapshot snapshot() {
      return this.snapshot;
   }
}
