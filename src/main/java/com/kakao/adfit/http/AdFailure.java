/*
 * Failed ad result holding a required AdError and message, plus an optional AdMeta and RetryInfo
 * that callers can read when deciding whether to retry.
 */
package com.kakao.adfit.http;

import com.kakao.adfit.ads.AdError;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdFailure extends AdResult {
  private final AdError error;
  private final String message;
  private final AdMeta extra;
  private final RetryInfo retryInfo;

  public AdFailure(AdError error, String message, AdMeta adMeta, RetryInfo retryInfo) {
    super(null);
    Intrinsics.checkNotNullParameter(error, "error");
    Intrinsics.checkNotNullParameter(message, "message");
    this.error = error;
    this.message = message;
    this.extra = adMeta;
    this.retryInfo = retryInfo;
  }

  /**
   * The mask i chooses defaults. Bit 4 set replaces adMeta with null and bit 8 set replaces
   * retryInfo with null. For example, i = 12 drops both passed values.
   */
  public AdFailure(AdError adError, String message, AdMeta adMeta, RetryInfo retryInfo, int i, DefaultConstructorMarker defaultConstructorMarker) {
    this(adError, message, (i & 4) != 0 ? null : adMeta, (i & 8) != 0 ? null : retryInfo);
  }

  public final RetryInfo getRetryInfo() {
    return this.retryInfo;
  }

  public final AdError getError() {
    return this.error;
  }

  public final String getMessage() {
    return this.message;
  }

  public final AdMeta getExtra() {
    return this.extra;
  }
}
