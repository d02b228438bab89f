/*
 * Hands the advertising identity snapshot given at construction back on every snapshot() call;
 * this class never re-reads it from the device.
 */
package droom.daro.bid.provider;

import com.cynetia.rtbcore.provider.AdvertisingIdentityProvider;
import com.cynetia.rtbcore.provider.AdvertisingIdentitySnapshot;

public final class AdvertisingIdentityProviderImpl implements AdvertisingIdentityProvider {
   public final AdvertisingIdentitySnapshot snapshot;

   public AdvertisingIdentityProviderImpl(AdvertisingIdentitySnapshot snapshot) {
      this.snapshot = snapshot;
   }

   @Override
   public final AdvertisingIdentitySnapshot snapshot() {
      return this.snapshot;
   }
}
