/*
 * Holds the current identity in a static field, starting as AnonymousIdentity, and exposes its
 * request parameters through getParams. setAppUser and setAccountId wrap their arguments in value
 * objects whose equals compares the stored fields, so setting the same values twice changes
 * nothing. A real change first clears SessionStore for the context and only then stores the new
 * identity. reset goes back to the anonymous identity without clearing SessionStore.
 */
package com.kakao.adfit.view;

import android.content.Context;

import droom.daro.adapter.Zl.z;
import droom.daro.a.am.U;
import droom.daro.a.am.V;
import droom.daro.a.rm.k;
import droom.daro.a.rm.t;

import java.util.Map;

public final class SdkIdentity {
   private static Identity identity;
   public static final SdkIdentity INSTANCE;

   private SdkIdentity() {
   }

   public final void setAppUser(Context context, String appKey, long userId) {
      t.j(context, "context");
      t.j(appKey, "appKey");
      this.applyIdentity(context, new UserIdentity(appKey, userId));
   }

   public final void setAccountId(Context context, String accountId) {
      t.j(context, "context");
      t.j(accountId, "accountId");
      this.applyIdentity(context, new AccountIdentity(accountId));
   }

   /**
    * AnonymousIdentity keeps Object's equals, but as a single instance it still matches itself.
    */
   private final void applyIdentity(Context context, Identity next) {
      if (t.e(identity, next)) {
         return;
      }

      SessionStore.INSTANCE.clear(context);
      identity = next;
   }

   public final Map<String, String> getParams() {
      return identity.getParams();
   }

   public final void reset() {
      identity = AnonymousIdentity.INSTANCE;
   }

   static {
      SdkIdentity instance = new SdkIdentity();
      INSTANCE = instance;
      identity = AnonymousIdentity.INSTANCE;
   }

   /**
    * Carries one parameter, accid, built once in the constructor; instances with the same
    * accountId are equal and hash alike.
    */
   public static final class AccountIdentity extends Identity {
      private final String accountId;
      private final Map<String, String> params;

      public AccountIdentity(String accountId) {
         super(null);
         t.j(accountId, "accountId");
         this.accountId = accountId;
         this.params = U.g(z.a("accid", accountId));
      }

      @Override
      public Map<String, String> getParams() {
         return this.params;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof AccountIdentity)) {
            return false;
         } else {
            AccountIdentity that = (AccountIdentity)other;
            if (!t.e(this.accountId, that.accountId)) {
               return false;
            } else {
               return true;
            }
         }
      }

      @Override
      public int hashCode() {
         return this.accountId.hashCode();
      }

      @Override
      public String toString() {
         return "AccountId(accountId=" + this.accountId + ")";
      }
   }

   public static final class AnonymousIdentity extends Identity {
      public static final AnonymousIdentity INSTANCE = new AnonymousIdentity();
      private static final Map<String, String> emptyParams;

      private AnonymousIdentity() {
         super(null);
      }

      @Override
      public Map<String, String> getParams() {
         return emptyParams;
      }

      static {
         emptyParams = V.l();
      }
   }

   public abstract static class Identity {
      public abstract Map<String, String> getParams();

      private Identity() {
      }

      /**
       * The marker is ignored; subclasses pass null to reach the private constructor.
       */
      public Identity(k marker) {
         this();
      }
   }

   /**
    * Builds two parameters once, with the id in decimal: appKey "k" and userId 42 give appkey=k
    * and appuserid=42. Equality needs both fields to match, and hashCode is 31 times the appKey
    * hash plus Long.hashCode(userId).
    */
   public static final class UserIdentity extends Identity {
      private final String appKey;
      private final long userId;
      private final Map<String, String> params;

      public UserIdentity(String appKey, long userId) {
         super(null);
         t.j(appKey, "appKey");
         this.appKey = appKey;
         this.userId = userId;
         this.params = V.o(z.a("appkey", appKey), z.a("appuserid", String.valueOf(userId)));
      }

      @Override
      public Map<String, String> getParams() {
         return this.params;
      }

      @Override
      public String toString() {
         return "UserId(appKey=" + this.appKey + ", userId=" + this.userId + ")";
      }

      @Override
      public int hashCode() {
         return this.appKey.hashCode() * 31 + Long.hashCode(this.userId);
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof UserIdentity)) {
            return false;
         } else {
            UserIdentity that = (UserIdentity)other;
            if (!t.e(this.appKey, that.appKey)) {
               return false;
            } else {
               return this.userId == that.userId;
            }
         }
      }
   }
}
