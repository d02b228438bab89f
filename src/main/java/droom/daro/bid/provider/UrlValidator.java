package droom.daro.bid.provider;

import android.net.Uri;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.net.URI;

public abstract class UrlValidator {
   // Matches a bare scheme with nothing after the colon.
   public static final Regex schemePattern = new Regex("^[A-Za-z][A-Za-z0-9+.-]*:$");

   public static boolean isValidUrl(String url) {
      if (StringsKt.isBlank(url)) {
         return false;
      }
      // A bare scheme such as "foo:" skips the URI parse, which would otherwise reject it, and is
      // accepted later if the scheme is not blocked.
      if (!schemePattern.matches(url)) {
         try {
            new URI(url);
         } catch (Throwable e) {
            return false;
         }
      }

      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      if (scheme == null) {
         return false;
      }
      // The scheme "deeplink+" (case-insensitive) is rejected.
      if (StringsKt.equals(scheme, "deeplink+", true)) {
         return false;
      }
      // Only the schemes http and https need a non-blank host; other schemes pass without one.
      if (StringsKt.equals(scheme, "http", true) || StringsKt.equals(scheme, "https", true)) {
         String host = uri.getHost();
         if (host == null || StringsKt.isBlank(host)) {
            return false;
         }
      }

      return true;
   }
}
