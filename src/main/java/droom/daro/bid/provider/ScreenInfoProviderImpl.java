/*
 * Screen info provider that stores one ScreenInfoSnapshot at construction and returns that same
 * object each time snapshot() is called.
 */
package droom.daro.bid.provider;

import com.cynetia.rtbcore.provider.ScreenInfoProvider;
import com.cynetia.rtbcore.provider.ScreenInfoSnapshot;

public final class ScreenInfoProviderImpl implements ScreenInfoProvider {
   public final ScreenInfoSnapshot snapshot;

   public ScreenInfoProviderImpl(ScreenInfoSnapshot snapshot) {
      this.snapshot = snapshot;
   }

   @Override
   public final ScreenInfoSnapshot snapshot() {
      return this.snapshot;
   }
}
