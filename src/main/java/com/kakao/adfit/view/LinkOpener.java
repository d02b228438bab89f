/*
 * Decides when an http link should leave for an external browser because the platform network
 * security policy refuses cleartext to its host, and launches browser activities for such links,
 * plain links and once-a-day rwb redirects. String entry points go through parseUri, so a parse
 * failure becomes false; Uri paths pass a should-open check and then startBrowserActivity. SDK
 * state, a generated SDK id and the last rwb redirect time, lives in a private preferences file
 * that first takes legacy keys from the default preferences.
 */
package com.kakao.adfit.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.security.NetworkSecurityPolicy;

import com.kakao.adfit.common.matrix.MatrixLogger;
import com.kakao.adfit.http.EncodedStrings;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import droom.daro.a.am.F;
import droom.daro.a.rm.t;
import droom.daro.a.zm.C;
import droom.daro.a.zm.l;
import droom.daro.a.zm.n;

import java.util.List;
import java.util.UUID;

public final class LinkOpener {
   private static Boolean browserOverride;
   private static Boolean cleartextOverride;
   private static boolean migrated;
   public static final LinkOpener INSTANCE = new LinkOpener();

   private LinkOpener() {
   }

   public final void setBrowserOverride(Boolean value) {
      browserOverride = value;
   }

   public final Boolean getBrowserOverride() {
      return browserOverride;
   }

   public final Boolean getCleartextOverride() {
      return cleartextOverride;
   }

   public final void setCleartextOverride(Boolean value) {
      cleartextOverride = value;
   }

   /**
    * Reads through getPreferences, so the legacy migration runs first and a migrated adfit-sdkid
    * is reused. Without a usable stored id, a random UUID string is saved with apply and returned;
    * apply updates the in-memory preferences at once, so the next call returns the same id.
    */
   public final String getSdkId(Context context) {
      t.j(context, "context");
      SharedPreferences preferences = getPreferences(context);
      String storedId = preferences.getString("adfit-sdkid", (String)null);
      if (storedId != null && !C.x0(storedId)) {
         return storedId;
      } else {
         String newId = UUID.randomUUID().toString();
         preferences.edit().putString("adfit-sdkid", newId).apply();
         return newId;
      }
   }

   // Copies legacy values from the default preferences once per process.
   public static final SharedPreferences getPreferences(Context context) {
      t.j(context, "context");
      SharedPreferences preferences = context.getSharedPreferences("com.kakao.adfit.preference", 0);
      // The flag is static, so only the first call in a process tries the copy, whatever the
      // context. Copying happens only when the adfit file lacks the legacy pair and the default
      // preferences hold both; an absent adfit_cached_time is written as 0.
      if (!migrated) {
         LinkOpener opener = INSTANCE;
         t.g(preferences);
         if (!opener.hasLegacyPreferences(preferences)) {
            SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
            t.g(defaults);
            if (opener.hasLegacyPreferences(defaults)) {
               SharedPreferences.Editor editor = preferences.edit()
                     .putString("adfit_adid", defaults.getString("adfit_adid", ""))
                     .putBoolean("adfit_limited", defaults.getBoolean("adfit_limited", true))
                     .putLong("adfit_cached_time", defaults.getLong("adfit_cached_time", 0L));
               // Optional keys are copied only when present, so an absent key stays absent instead
               // of holding the fallback value.
               if (defaults.contains("adfit-sdkid")) {
                  editor.putString("adfit-sdkid", defaults.getString("adfit-sdkid", ""));
               }

               if (defaults.contains("adfit-rwbdt")) {
                  editor.putLong("adfit-rwbdt", defaults.getLong("adfit-rwbdt", 0L));
               }

               editor.apply();
            }
         }

         migrated = true;
      }

      t.g(preferences);
      return preferences;
   }

   /**
    * Both adfit_adid and adfit_limited must be present; one key alone does not count as legacy
    * data.
    */
   private final boolean hasLegacyPreferences(SharedPreferences preferences) {
      return preferences.contains("adfit_adid") && preferences.contains("adfit_limited");
   }

   /**
    * Any exception from Uri.parse becomes null, which each string entry point below turns into
    * false.
    */
   private final Uri parseUri(String url) {
      try {
         return Uri.parse(url);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * A uri without a host counts as permitted, so it never forces an external browser.
    */
   private final boolean isCleartextPermitted(Uri uri) {
      NetworkSecurityPolicy policy = NetworkSecurityPolicy.getInstance();
      String host = uri.getHost();
      return host == null ? true : policy.isCleartextTrafficPermitted(host);
   }

   /**
    * Only error code -1 with a non-null description can match; the exact text
    * ERR_CLEARTEXT_NOT_PERMITTED returns true at once, and any other description goes to the check
    * built from cleartext.not.permitted.
    */
   private final boolean isCleartextNotPermittedError(int errorCode, String description) {
      if (errorCode == -1 && description != null) {
         if (t.e(description, "ERR_CLEARTEXT_NOT_PERMITTED")) {
            return true;
         } else {
            return new l("cleartext.not.permitted", n.IGNORE_CASE).a(description);
         }
      } else {
         return false;
      }
   }

   /**
    * The scheme is lower-cased before it is checked against http, so HTTP is handled like http. An
    * http uri whose host the policy refuses returns true in an app targeting 28 but false in one
    * targeting 25.
    */
   public final boolean shouldOpenExternalBrowser(Context context, Uri url) {
      t.j(context, "context");
      t.j(url, "url");
      String scheme = url.getScheme();
      String lowerScheme;
      if (scheme != null) {
         lowerScheme = scheme.toLowerCase();
         t.i(lowerScheme, "toLowerCase(...)");
      } else {
         lowerScheme = null;
      }

      return t.e(lowerScheme, "http") && context.getApplicationInfo().targetSdkVersion >= 26 && !this.isCleartextPermitted(url);
   }

   /**
    * Unlike shouldOpenExternalBrowser, the target SDK is not checked: for http, either a
    * cleartext-refusal error or a policy refusing the host is enough.
    */
   public final boolean shouldOpenExternalBrowserForLoadError(int errorCode, String description, Uri failingUrl) {
      t.j(failingUrl, "failingUrl");
      String scheme = failingUrl.getScheme();
      String lowerScheme;
      if (scheme != null) {
         lowerScheme = scheme.toLowerCase();
         t.i(lowerScheme, "toLowerCase(...)");
      } else {
         lowerScheme = null;
      }

      if (t.e(lowerScheme, "http")) {
         return this.isCleartextNotPermittedError(errorCode, description) || !this.isCleartextPermitted(failingUrl);
      }

      return false;
   }

   public final boolean openExternalBrowser(Context context, Uri url) {
      t.j(context, "context");
      t.j(url, "url");
      if (this.shouldOpenExternalBrowser(context, url)) {
         return this.startBrowserActivity(context, url);
      } else {
         return false;
      }
   }

   public final boolean openExternalBrowser(Context context, String url) {
      t.j(context, "context");
      t.j(url, "url");
      Uri uri = this.parseUri(url);
      if (uri == null) {
         return false;
      } else {
         return this.openExternalBrowser(context, uri);
      }
   }

   /**
    * Launches only when queryIntentActivities finds at least one handler for the VIEW intent; any
    * Throwable, including one from starting the activity, is swallowed and reported as false.
    */
   private final boolean startBrowserActivity(Context context, Uri uri) {
      Intent intent = (new Intent("android.intent.action.VIEW")).setData(uri);
      t.i(intent, "setData(...)");

      try {
         List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 65536);
         t.i(activities, "queryIntentActivities(...)");
         if (!activities.isEmpty()) {
            intent.addFlags(335544320);
            NetworkLogger.info("Start External Browser");
            startActivityWithBrandSafety(context, intent);
            return true;
         }
      } catch (Throwable e) {
      }

      return false;
   }

   public final boolean handleLoadError(Context context, int errorCode, String description, Uri url) {
      t.j(context, "context");
      t.j(url, "url");
      if (this.shouldOpenExternalBrowserForLoadError(errorCode, description, url)) {
         return this.startBrowserActivity(context, url);
      } else {
         return false;
      }
   }

   /**
    * A null result from CookieManager.resolve becomes an empty string, so callers never receive
    * null.
    */
   public final String getResolvedBaseUrl() {
      CookieManager cookieManager = CookieManager.INSTANCE;
      String baseUrl = EncodedStrings.getBaseUrl();
      t.i(baseUrl, "getBaseUrl(...)");
      String resolved = cookieManager.resolve(baseUrl);
      return resolved == null ? "" : resolved;
   }

   // Opens the uri directly in the only app that can handle it.
   private final boolean startDefaultBrowser(Context context, Uri uri) {
      Intent intent = (new Intent("android.intent.action.VIEW")).setData(uri);
      t.i(intent, "setData(...)");

      try {
         List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 65536);
         t.i(activities, "queryIntentActivities(...)");
         // Zero handlers and two or more both return false; with exactly one, its package is set
         // on the intent so the launch goes straight to that app.
         if (activities.size() == 1) {
            String packageName = F.p0(activities).activityInfo.packageName;
            intent.setPackage(packageName);
            intent.addFlags(335544320);
            NetworkLogger.info("Start Default Browser: " + packageName);
            startActivityWithBrandSafety(context, intent);
            return true;
         }
      } catch (Throwable e) {
      }

      return false;
   }

   /**
    * No cleartext or policy check here: any parsable url goes to startBrowserActivity.
    */
   public final boolean openBrowser(Context context, String url) {
      t.j(context, "context");
      t.j(url, "url");
      Uri uri = this.parseUri(url);
      if (uri == null) {
         return false;
      } else {
         return this.startBrowserActivity(context, uri);
      }
   }

   public final boolean openExternalBrowserForLoadError(Context context, int errorCode, String description, String url) {
      t.j(context, "context");
      t.j(url, "url");
      Uri uri = this.parseUri(url);
      if (uri == null) {
         return false;
      } else {
         return this.handleLoadError(context, errorCode, description, uri);
      }
   }

   /**
    * Returns 0 when no redirect was recorded, so the first rwb link passes the one-day check.
    */
   public final long getRwbTimestamp(Context context) {
      t.j(context, "context");
      return getPreferences(context).getLong("adfit-rwbdt", 0L);
   }

   // Opens "rwb=1" links in the default browser at most once per day.
   public final boolean openRwbRedirectIfNeeded(Context context, String url) {
      t.j(context, "context");
      t.j(url, "url");

      try {
         long lastRedirectMillis = this.getRwbTimestamp(context);
         // 86400000 ms is 24 hours: with the last redirect at 1000, a call at 86400999 returns
         // false and one at 86401000 proceeds.
         if (System.currentTimeMillis() - lastRedirectMillis < 86400000L) {
            return false;
         }

         Uri target = Uri.parse(url);
         if (t.e(target.getQueryParameter("rwb"), "1")) {
            // The time is saved before the launch attempt, so a failed default-browser start still
            // uses up the day's window.
            getPreferences(context).edit().putLong("adfit-rwbdt", System.currentTimeMillis()).apply();
            t.g(target);
            if (this.startDefaultBrowser(context, target)) {
               return true;
            }
         }
      } catch (Throwable e) {
         MatrixLogger.INSTANCE.log(e);
      }

      return false;
   }

   /**
    * True when the url fails to parse, has no scheme, or its normalized scheme is empty; otherwise
    * C.f0 checks it against javascript, data and file.
    */
   public final boolean isUnsafeUrl(String url) {
      t.j(url, "url");
      Uri uri = this.parseUri(url);
      String scheme;
      CharSequence normalizedScheme;
      if (uri != null && (scheme = uri.getScheme()) != null) {
         normalizedScheme = new l("\\s+").g(scheme, "");
      } else {
         normalizedScheme = null;
      }

      return normalizedScheme == null || normalizedScheme.length() <= 0 || C.f0(normalizedScheme, "javascript", true)
            || C.f0(normalizedScheme, "data", true) || C.f0(normalizedScheme, "file", true);
   }

   /**
    * A null intent is dropped after the log line; otherwise BrandSafetyUtils.detectAdClick sees
    * the intent before Context.startActivity runs it.
    */
   public static void startActivityWithBrandSafety(Context context, Intent intent) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
      if (intent == null) {
         return;
      }
      BrandSafetyUtils.detectAdClick(intent, "com.kakao.adfit");
      context.startActivity(intent);
   }
}
