/*
 * Builds an AppInfoSnapshot from the context and package info on each snapshot() call, so the
 * label is reloaded from the package manager every time rather than cached.
 */
package droom.daro.bid.provider;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cynetia.rtbcore.provider.AppInfoProvider;
import com.cynetia.rtbcore.provider.AppInfoSnapshot;

import droom.daro.ad.network.DaroRtbAdRequestFactoryKt;

public final class AppInfoProviderImpl implements AppInfoProvider {
   public final Context context;
   public final PackageInfo packageInfo;

   public AppInfoProviderImpl(Context context, PackageInfo packageInfo) {
      this.context = context;
      this.packageInfo = packageInfo;
   }

   @Override
   public final AppInfoSnapshot snapshot() {
      String label = this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()).toString();
      String packageName = this.context.getPackageName();
      String versionName = this.packageInfo.versionName;
      // A missing versionName becomes an empty string; the build number comes from daroBuildNumber
      // applied to the same package info.
      if (versionName == null) {
         versionName = "";
      }

      return new AppInfoSnapshot(label, packageName, versionName, DaroRtbAdRequestFactoryKt.daroBuildNumber(this.packageInfo));
   }
}
