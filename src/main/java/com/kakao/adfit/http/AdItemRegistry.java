/*
 * Process-wide cache of one CachedItem per ad unit ID, kept in a static HashMap behind the
 * INSTANCE singleton. get evicts an item once it is consumed or past its expiry, so callers only
 * ever receive live items. remove can be made conditional on the stored item's ID.
 */
package com.kakao.adfit.http;

import com.kakao.adfit.view.Clock;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AdItemRegistry {
  public static final AdItemRegistry INSTANCE = new AdItemRegistry();
  private static final HashMap items = new HashMap();

  private AdItemRegistry() {
  }

  /**
   * Replaces any item already stored for the same ad unit.
   */
  public final void put(String adUnitId, CachedItem item) {
    Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
    Intrinsics.checkNotNullParameter(item, "item");
    items.put(adUnitId, item);
  }

  public final CachedItem get(String adUnitId) {
    Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
    HashMap map = items;
    CachedItem item = (CachedItem) map.get(adUnitId);
    if (item == null) {
      return null;
    }
    // Expired or consumed items are dropped on read, so later gets also return null until a new
    // put.
    if (item.isExpired()) {
      map.remove(adUnitId);
      return null;
    }
    return item;
  }

  public final void remove(String adUnitId, String id) {
    Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
    // With a non-null id, the entry is removed only when the stored item's ID equals it, so an
    // older item's ID cannot evict a newer item. When nothing is stored the call does nothing. A
    // null id removes unconditionally.
    if (id != null) {
      CachedItem item = (CachedItem) items.get(adUnitId);
      if (!Intrinsics.areEqual((Object) (item != null ? item.getId() : null), (Object) id)) {
        return;
      }
    }
    items.remove(adUnitId);
  }

  public static abstract class CachedItem {
    private final String dspId;
    private final String id;
    /**
     * Absolute expiry in clock millis, createdAt plus ttl. For example, created at 1000 with ttl
     * 500 gives 1500.
     */
    private final long expiresAt;

    public CachedItem(String id, String dspId, long ttl, long createdAt) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(dspId, "dspId");
      this.id = id;
      this.dspId = dspId;
      this.expiresAt = createdAt + ttl;
    }

    public CachedItem(String id, String dspId, long ttl, long createdAt, int i, DefaultConstructorMarker defaultConstructorMarker) {
      // Bit 8 of the mask means createdAt was omitted, and the current system clock time is used
      // instead.
      this(id, dspId, ttl, (i & 8) != 0 ? Clock.Companion.getSystemClock().millis() : createdAt);
    }

    public final boolean isExpired() {
      // An item is already expired at exactly expiresAt, because only a strictly later expiry
      // keeps it alive. A consumed item is expired whatever the time.
      return isConsumed() || !(expiresAt > Clock.Companion.getSystemClock().millis());
    }

    public final String getDspId() {
      return this.dspId;
    }

    public final String getId() {
      return this.id;
    }

    public abstract boolean isConsumed();
  }
}
