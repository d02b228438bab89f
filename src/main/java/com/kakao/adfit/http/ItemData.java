package com.kakao.adfit.http;

import droom.daro.a.fm.f;

/**
 * A cached ad item with expiry, consumption state, and identity. convert takes a continuation f.
 */
public interface ItemData {
  long getExpiresAt();

  boolean isExpired();

  boolean isConsumed();

  Object convert(f continuation);

  String getId();

  String getDspId();
}
