/*
 * Cached ad item with an id, a dspId, an expiry and a consumed state; convert runs as a Kotlin
 * suspend call.
 */
package com.kakao.adfit.http;

import kotlin.coroutines.Continuation;

public interface ItemData {
  long getExpiresAt();

  boolean isExpired();

  boolean isConsumed();

  Object convert(Continuation continuation);

  String getId();

  String getDspId();
}
