/*
 * Key-value store of long values, with a presence check, a lookup with default, and removal.
 */
package com.kakao.adfit.http;

public interface PreferenceStore {
  boolean contains(String key);

  long getLong(String key, long defaultValue);

  void putLong(String key, long value);

  void remove(String key);
}
