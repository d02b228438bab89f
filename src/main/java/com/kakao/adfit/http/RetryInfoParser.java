/*
 * Reads a retry hint from JSON: a positive "retryDelay" in seconds becomes a RetryInfo, and a
 * zero, negative or missing delay yields null.
 */
package com.kakao.adfit.http;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class RetryInfoParser {
  public static final RetryInfo parseRetryInfo(JSONObject jSONObject) {
    Intrinsics.checkNotNullParameter(jSONObject, "<this>");
    Long valueOf = Long.valueOf(jSONObject.optLong("retryDelay", 0));
    if (valueOf.longValue() <= 0) {
      valueOf = null;
    }
    if (valueOf != null) {
      // For example, retryDelay 3 gives 3000 ms; a missing "code" gives a null code.
      return new RetryInfo(jSONObject.optString("code", null), TimeUnit.SECONDS.toMillis(valueOf.longValue()));
    }
    return null;
  }
}
