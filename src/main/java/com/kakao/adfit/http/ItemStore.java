/*
 * Keeps one ItemData per ad unit ID; removal also takes an item ID.
 */
package com.kakao.adfit.http;

public interface ItemStore {
  ItemData get(String adUnitId);

  void put(String adUnitId, ItemData item);

  void remove(String adUnitId, String id);
}
