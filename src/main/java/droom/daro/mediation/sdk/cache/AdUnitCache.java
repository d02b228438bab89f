/*
 * Holds the in-memory index of ad unit entries built from stored AdUnitInfoEntity rows, along with
 * routing, weighting and refresh state. indexEntities turns rows into CachedAdUnitInfo entries by
 * decoding each row's JSON display config and JSON mediation id map. It keys every entry by its
 * DARO ad unit id, plus its SDK key when one qualifies. findEntry then answers lookups from the
 * volatile entriesByDaroId map without taking the mutex.
 */
package droom.daro.mediation.sdk.cache;

import droom.daro.adapter.Mm.g;
import droom.daro.adapter.Xm.Y0;
import droom.daro.adapter.Xm.c0;
import droom.daro.adapter.Ym.b;
import droom.daro.adapter.Zl.u;
import droom.daro.adapter.Zl.v;
import droom.daro.a.am.F;
import droom.daro.a.am.U;
import droom.daro.a.am.V;
import droom.daro.a.rm.t;
import droom.daro.a.zm.C;
import droom.daro.core.data.database.AdUnitInfoDatabase;
import droom.daro.core.data.database.AdUnitInfoEntity;
import droom.daro.core.data.network.model.DisplayConfigDto;
import droom.daro.core.data.network.model.MediationWeightsDto;
import droom.daro.core.routing.RoutingPolicy;
import droom.daro.mediation.sdk.config.DisplayConfig;
import droom.daro.mediation.sdk.storage.PreferenceStore;
import droom.daro.mediation.sdk.util.JsonHolder;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdUnitCache {
  public static final CacheLock lock = new CacheLock();
  public static volatile AdUnitCache instance;
  public final AdUnitInfoDatabase database;
  /**
   * Volatile so that findEntry, which takes no lock, reads the latest map reference assigned here.
   */
  public volatile Map entriesByDaroId;
  public volatile float fallbackRatio;
  public boolean loaded;
  public final PreferenceStore preference;
  public volatile MediationWeightsDto mediationWeights;
  public final droom.daro.adapter.Mm.a mutex;
  public volatile boolean refreshing;
  public volatile RoutingPolicy routingPolicy;

  public AdUnitCache(AdUnitInfoDatabase database, PreferenceStore preferenceStore) {
    t.j(database, "database");
    t.j(preferenceStore, "preference");
    this.database = database;
    this.preference = preferenceStore;
    this.mutex = g.b(false, 1, null);
    this.entriesByDaroId = V.l();
    // The fallback ratio starts at 0.2 until something else assigns it.
    this.fallbackRatio = 0.2f;
  }

  /**
   * Builds the map in list order and aborts the whole index with IllegalArgumentException on any
   * key collision: two rows sharing a DARO id, two rows sharing an SDK key, or one row's SDK key
   * equal to another row's DARO id.
   */
  public static final Map indexEntities(AdUnitCache adUnitCache, List list) {
    Object parsed;
    adUnitCache.getClass();
    Map<String, CachedAdUnitInfo> entries = U.d();
    // Records which DARO ad unit id claimed each key, so a second claim on the same key shows up
    // as put returning the earlier id.
    Map map = new LinkedHashMap();
    Iterator it = list.iterator();
    while (true) {
      Map map2 = null;
      String str = null;
      if (!it.hasNext()) {
        return U.c(entries);
      }
      AdUnitInfoEntity adUnitInfoEntity = (AdUnitInfoEntity) it.next();
      String requiredSdkKey;
      // A row is rejected when its DARO id fails the C.x0 check, or when its mediation id fails it
      // and its SDK key is null or also fails it, so each row needs a DARO id plus at least one of
      // the other two.
      if (C.x0(adUnitInfoEntity.getDaroAdUnitId())
          || (C.x0(adUnitInfoEntity.getMediationAdUnitId())
              && ((requiredSdkKey = adUnitInfoEntity.getSdkKey()) == null
                  || C.x0(requiredSdkKey)))) {
        throw new IllegalArgumentException("Failed requirement.");
      }
      String displayConfig = adUnitInfoEntity.getDisplayConfig();
      DisplayConfigDto displayConfigDto = null;
      // Display config is optional, and a row without it gets a null DisplayConfig.
      if (displayConfig != null) {
        try {
          u.a companion = u.d;
          b json = JsonHolder.json;
          json.a();
          droom.daro.adapter.Tm.d serializer = (droom.daro.adapter.Tm.d) DisplayConfigDto.Companion.serializer();
          parsed = u.b((DisplayConfigDto) json.c(serializer, displayConfig));
        } catch (Throwable error) {
          u.a companion = u.d;
          parsed = u.b(v.a(error));
        }
        if (u.h(parsed)) {
          parsed = null;
        }
        displayConfigDto = (DisplayConfigDto) parsed;
      }
      String mediationAdUnitId = adUnitInfoEntity.getMediationAdUnitId();
      String mediationAdUnitIds = adUnitInfoEntity.getMediationAdUnitIds();
      // The id map is decoded as a JSON object of strings to strings, for example {"daroa":"id1"},
      // with the same fallback to null on failure.
      if (mediationAdUnitIds != null) {
        try {
          u.a companion = u.d;
          b json = JsonHolder.json;
          json.a();
          Y0 stringSerializer = Y0.INSTANCE;
          c0 mapSerializer = new c0(stringSerializer, stringSerializer);
          parsed = u.b(json.c(mapSerializer, mediationAdUnitIds));
        } catch (Throwable error) {
          u.a companion = u.d;
          parsed = u.b(v.a(error));
        }
        if (u.h(parsed)) {
          parsed = null;
        }
        map2 = (Map) parsed;
      }
      Integer refreshInterval = adUnitInfoEntity.getRefreshInterval();
      String sdkKey = adUnitInfoEntity.getSdkKey();
      String type = adUnitInfoEntity.getType();
      DisplayConfig domain = displayConfigDto != null ? displayConfigDto.toDomain(adUnitInfoEntity.getType()) : null;
      String daroAdUnitId = adUnitInfoEntity.getDaroAdUnitId();
      CachedAdUnitInfo cachedAdUnitInfo =
          new CachedAdUnitInfo(
              mediationAdUnitId, refreshInterval, sdkKey, type, domain, daroAdUnitId, map2);
      String daroAdUnitId2 = adUnitInfoEntity.getDaroAdUnitId();
      String sdkKey2 = adUnitInfoEntity.getSdkKey();
      // The SDK key becomes a second lookup key only when it is non-null and passes the C.x0
      // check; otherwise str stays null.
      if (sdkKey2 != null && !C.x0(sdkKey2)) {
        str = sdkKey2;
      }
      // Each entry is reachable by its DARO ad unit id and, when present, its SDK key.
      Iterator it2 =
          F.f0(droom.daro.a.am.v.r(new String[] {daroAdUnitId2, str})).iterator();
      while (it2.hasNext()) {
        String key = (String) it2.next();
        // Example: row A has DARO id d1 and SDK key k1, and row B has DARO id d2 and SDK key k1.
        // B's put of k1 returns d1, so indexing throws.
        if (map.put(key, adUnitInfoEntity.getDaroAdUnitId()) != null) {
          throw new IllegalArgumentException("Duplicate ad unit cache key");
        }
        entries.put(key, cachedAdUnitInfo);
      }
    }
  }

  /**
   * Returns null when nothing is stored under the key, which may be an SDK key as well as a DARO
   * id.
   */
  public final CachedAdUnitInfo findEntry(String str) {
    t.j(str, "daroAdUnitId");
    return (CachedAdUnitInfo) this.entriesByDaroId.get(str);
  }
}
