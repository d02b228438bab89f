package droom.daro.bid.provider;

import android.net.Uri;

import droom.daro.adapter.Zl.u;
import droom.daro.adapter.Zl.v;
import droom.daro.a.zm.C;
import droom.daro.a.zm.l;
import droom.daro.a.zm.z;

import java.net.URI;

public abstract class UrlValidator {
   // Matches a bare scheme with nothing after the colon.
   public static final l schemePattern = new l("^[A-Za-z][A-Za-z0-9+.-]*:$");

   public static boolean isValidUrl(String url) {
      if (C.x0(url)) {
         return false;
      }
      // A bare scheme such as "foo:" skips the URI parse, which would otherwise reject it, and is
      // accepted later if the scheme is not blocked.
      if (!schemePattern.f(url)) {
         Object parsed;
         try {
            parsed = u.b(new URI(url));
         } catch (Throwable e) {
            parsed = u.b(v.a(e));
         }

         if (u.h(parsed)) {
            return false;
         }
      }

      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      if (scheme == null) {
         return false;
      }
      // Any scheme starting with "deeplink+" (case-insensitive) is rejected.
      if (z.M(scheme, "deeplink+", true)) {
         return false;
      }
      // Only schemes starting with http need a non-blank host; other schemes pass without one.
      if (z.M(scheme, "http", true) || z.M(scheme, "https", true)) {
         String host = uri.getHost();
         if (host == null || C.x0(host)) {
            return false;
         }
      }

      return true;
   }
}
