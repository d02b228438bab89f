/*
 * Keeps the Application and the PrivacyPreferences together in one object. Both are required when
 * it is built, and both are stored unchanged in final fields.
 */
package droom.daro.mediation.sdk.eventlog;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.mediation.sdk.preference.PrivacyPreferences;

import org.jetbrains.annotations.NotNull;

public final class AppInfo {
   @NotNull
   public final Application application;
   @NotNull
   public final PrivacyPreferences privacySettings;

   public AppInfo(@NotNull Application context, @NotNull PrivacyPreferences privacySettings) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(privacySettings, "privacySettings");
      this.application = context;
      this.privacySettings = privacySettings;
   }
}
