/*
 * Keeps ad-unit rows in memory so resolvers can read them without suspending. buildEntitiesByKey
 * validates each database entity, decodes its JSON columns and registers one CachedAdUnitInfo
 * under the daro id and, when non-blank, the ad unit key. getCachedInfo reads whatever map is
 * currently held in entitiesByKey. Because a key collision throws, one bad row rejects the whole
 * list instead of yielding a partial map.
 */
package droom.daro.mediation.sdk.cache;

import kotlinx.serialization.internal.StringSerializer;
import droom.daro.a.Hn.c0;
import droom.daro.a.Km.F;
import kotlin.collections.MapsKt;
import droom.daro.a.Km.U;
import droom.daro.a.Km.v;
import kotlin.text.StringsKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import droom.daro.core.data.database.AdUnitInfoDatabase;
import droom.daro.core.data.database.AdUnitInfoEntity;
import droom.daro.core.data.network.model.DisplayConfigDto;
import droom.daro.core.data.network.model.MediationWeightsDto;
import droom.daro.core.routing.RoutingPolicy;
import droom.daro.mediation.sdk.device.JsonConfig;
import droom.daro.mediation.sdk.config.DisplayConfig;
import droom.daro.mediation.sdk.preference.PreferenceStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Warm, in-memory cache of ad-unit metadata used by the synchronous resolvers.
 */
public final class AdUnitInfoCache {

    public static volatile AdUnitInfoCache instance;
    public static final AdUnitInfoCacheCompanion Companion = new AdUnitInfoCacheCompanion();

    public boolean initialized;
    public volatile boolean ready;
    public volatile MediationWeightsDto mediatedWeights;
    public volatile RoutingPolicy routingPolicy;

    public final AdUnitInfoDatabase database;
    public final PreferenceStore preference;
    public final Mutex mutex;

    /**
     * Starts as an empty map, so getCachedInfo returns null for every id until a built map is
     * stored here; it is volatile so other threads see a replacement map whole.
     */
    public volatile Map entitiesByKey;
    public volatile float defaultRatio;

    public AdUnitInfoCache(AdUnitInfoDatabase database, PreferenceStore preference) {
        this.database = database;
        this.preference = preference;
        this.mutex = MutexKt.b(false, 1, null);
        this.entitiesByKey = MapsKt.emptyMap();
        this.defaultRatio = 0.2F;
    }

    /**
     * Builds the lookup map: every entity is reachable by its daro ad unit id and,
     * when present, by its ad unit key.
     */
    public static final Map buildEntitiesByKey(AdUnitInfoCache cache, List list) {
        Map result = U.d();
        Map<String, String> seenKeys = new LinkedHashMap<>();
        for (AdUnitInfoEntity entity : (List<AdUnitInfoEntity>) list) {
            // Every entity needs a non-blank daro id, and an entity with a blank mediation id must
            // instead carry a non-blank ad unit key; either violation throws and discards the
            // whole list.
            if (StringsKt.isBlank(entity.getDaroAdUnitId())) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (StringsKt.isBlank(entity.getMediationAdUnitId())) {
                String adUnitKey = entity.getAdUnitKey();
                if (adUnitKey == null || StringsKt.isBlank(adUnitKey)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }

            // Malformed JSON yields null instead of failing the whole snapshot.
            String displayConfigJson = entity.getDisplayConfig();
            DisplayConfigDto displayConfig;
            if (displayConfigJson != null) {
                try {
                    displayConfig = JsonConfig.json.decodeFromString(DisplayConfigDto.Companion.serializer(),
                            displayConfigJson);
                } catch (Throwable e) {
                    displayConfig = null;
                }
            } else {
                displayConfig = null;
            }

            // Parsed as a string-to-string map; as with the display config, a parse failure only
            // nulls this field.
            String mediationAdUnitIdsJson = entity.getMediationAdUnitIds();
            Map mediationAdUnitIds;
            if (mediationAdUnitIdsJson != null) {
                try {
                    mediationAdUnitIds = JsonConfig.json.decodeFromString(
                            new c0<>(StringSerializer.INSTANCE, StringSerializer.INSTANCE), mediationAdUnitIdsJson);
                } catch (Throwable e) {
                    mediationAdUnitIds = null;
                }
            } else {
                mediationAdUnitIds = null;
            }

            // The DTO is converted using the row's type, so the domain config depends on both
            // columns.
            DisplayConfig domainConfig = displayConfig != null ? displayConfig.toDomain(entity.getType()) : null;
            CachedAdUnitInfo cachedInfo = new CachedAdUnitInfo(
                    entity.getMediationAdUnitId(),
                    entity.getRefreshInterval(),
                    entity.getAdUnitKey(),
                    entity.getType(),
                    domainConfig,
                    entity.getDaroAdUnitId(),
                    mediationAdUnitIds);

            String adUnitKey = entity.getAdUnitKey();
            // A blank ad unit key is turned into null before the candidate keys are formed.
            String keyOrNull = adUnitKey != null && !StringsKt.isBlank(adUnitKey) ? adUnitKey : null;
            for (String key : F.f0(v.r(new String[]{entity.getDaroAdUnitId(), keyOrNull}))) {
                // seenKeys spans all entities, so reusing a key already taken by any row throws.
                // Example: row A has daro id x and key k, and row B has daro id k; when B
                // registers k, put returns x and the build fails.
                if (seenKeys.put(key, entity.getDaroAdUnitId()) != null) {
                    throw new IllegalArgumentException("Duplicate ad unit cache key");
                }
                result.put(key, cachedInfo);
            }
        }

        return U.c(result);
    }

    /** Synchronous read for resolvers. */
    public final CachedAdUnitInfo getCachedInfo(String daroAdUnitId) {
        // A daro id and an ad unit key reach the same entry, because both point at one
        // CachedAdUnitInfo; an unknown id returns null.
        return (CachedAdUnitInfo) entitiesByKey.get(daroAdUnitId);
    }
}
