/*
 * Fixed-value device info provider: snapshot() always returns the DeviceInfoSnapshot object it was
 * built with and does no lookup of its own.
 */
package droom.daro.bid.provider;

import com.cynetia.rtbcore.provider.DeviceInfoProvider;
import com.cynetia.rtbcore.provider.DeviceInfoSnapshot;

public final class DeviceInfoProviderImpl implements DeviceInfoProvider {
   public final DeviceInfoSnapshot snapshot;

   public DeviceInfoProviderImpl(DeviceInfoSnapshot snapshot) {
      this.snapshot = snapshot;
   }

   @Override
   public final DeviceInfoSnapshot snapshot() {
      return this.snapshot;
   }
}
