/*
 * Turns the stored consent flags in PrivacyPreferences into one yes-or-no answer about whether
 * data use is restricted.
 */
package droom.daro.mediation.sdk.preference;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class DataUtils {
   // Restricted when GDPR or CCPA consent is withheld or the user is a child under COPPA.
   public static final boolean isRestricted(@NotNull PrivacyPreferences privacyPreferences) {
      Intrinsics.checkNotNullParameter(privacyPreferences, "<this>");
      SharedPreferences prefs = privacyPreferences.preferences;
      // A missing key counts as granted for GDPR and CCPA and as not a child for COPPA, so a fresh
      // install is unrestricted. If gdpr_granted is true and ccpa_granted is false, the method
      // returns true without reading coppa_child.
      boolean restricted = !prefs.getBoolean("gdpr_granted", true);
      boolean result = false;
      if (!restricted) {
         restricted = !prefs.getBoolean("ccpa_granted", true);
         if (!restricted) {
            restricted = prefs.getBoolean("coppa_child", false);
            if (!restricted) {
               return result;
            }
         }
      }

      result = true;
      return result;
   }
}
