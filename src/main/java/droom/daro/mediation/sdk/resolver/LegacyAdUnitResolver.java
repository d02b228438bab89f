/*
 * Resolves legacy ad unit ids to AdUnitInfo. The key comes from the cached row's ad unit key or,
 * failing that, from encryptedKeyByLegacyAdUnitId. A decrypted key supplies the mapping and type,
 * which MediationIdResolver merges with cached server ids before MediationRouting picks a route.
 * With no decryptable key, the result is built from cached ids alone, and null is returned when
 * that yields no ids.
 */
package droom.daro.mediation.sdk.resolver;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import droom.daro.core.model.DaroMediationType;
import droom.daro.mediation.sdk.cache.AdUnitInfoCache;
import droom.daro.mediation.sdk.cache.CachedAdUnitInfo;
import droom.daro.mediation.sdk.cache.MediationIdResolver;
import droom.daro.mediation.sdk.key.KeyDecryptor;
import droom.daro.mediation.sdk.key.MediationRouter;
import droom.daro.mediation.sdk.key.ResolvedKey;
import droom.daro.mediation.sdk.model.AdUnitInfo;
import droom.daro.mediation.sdk.routing.MediationRouting;

import java.util.Map;

/**
 * Resolver for legacy ad unit ids, which are mapped to encrypted keys.
 */
public final class LegacyAdUnitResolver implements AdUnitResolver {
    public final KeyDecryptor keyDecryptor;
    public final AdUnitInfoCache cache;
    /**
     * Maps a legacy id to an encrypted key. It is consulted only when the cached key is missing or
     * fails to decrypt, and hasKey also accepts any id listed here.
     */
    public final Map encryptedKeyByLegacyAdUnitId;
    public final MediationRouter routingPolicy;

    public LegacyAdUnitResolver(KeyDecryptor keyDecryptor, AdUnitInfoCache cache, Map encryptedKeyByLegacyAdUnitId,
            MediationRouter routingPolicy) {
        this.keyDecryptor = keyDecryptor;
        this.cache = cache;
        this.encryptedKeyByLegacyAdUnitId = encryptedKeyByLegacyAdUnitId;
        this.routingPolicy = routingPolicy;
    }

    @Override
    public final boolean hasKey(String key, CachedAdUnitInfo cached) {
        return AdUnitResolver.super.hasKey(key, cached)
                || encryptedKeyByLegacyAdUnitId.containsKey(key);
    }

    public final AdUnitInfo buildAdUnit(String key, CachedAdUnitInfo cached) {
        // Non-null only when the cached row has a non-blank mediation id, which the no-key branch
        // inspects to choose a mediation.
        CachedAdUnitInfo legacyInfo = cached != null && !StringsKt.isBlank(cached.mediationAdUnitId) ? cached : null;

        String adUnitKey;
        ResolvedKey resolved;
        if (cached == null || (adUnitKey = cached.adUnitKey) == null
                || (resolved = keyDecryptor.decrypt(adUnitKey)) == null) {
            String encryptedKey = (String) encryptedKeyByLegacyAdUnitId.get(key);
            if (encryptedKey != null) {
                resolved = keyDecryptor.decrypt(encryptedKey);
            } else {
                resolved = null;
            }
        }

        if (resolved == null) {
            // Without a key, infer the mediation from the id format: ids with '/' are Daro.
            DaroMediationType mediation;
            if (legacyInfo != null) {
                if (StringsKt.g0(legacyInfo.mediationAdUnitId, '/', false, 2, null)) {
                    mediation = DaroMediationType.Daro;
                } else {
                    mediation = DaroMediationType.DaroM;
                }
            } else {
                // With no such row, the mediation id can never serve as a fallback, so this
                // default only feeds routing.
                mediation = DaroMediationType.Daro;
            }
            Map mediationAdUnitIds = MediationIdResolver.resolveMediationAdUnitIds(cached, MapsKt.emptyMap(),
                    mediation);
            // Example: an id with no cache entry and no legacy key gives a null cached row, an
            // empty decoded map and so an empty result, which resolves to null. A cached server
            // map lacking both daro entries does the same.
            if (mediationAdUnitIds.isEmpty()) {
                return null;
            }
            // This branch passes null for the refresh interval when uncached and null for the
            // resolved type, unlike the decrypted branch below, which defaults the interval to 10.
            return new AdUnitInfo(
                    mediationAdUnitIds,
                    MediationRouting.route(mediationAdUnitIds.keySet(), mediation, routingPolicy),
                    cached != null ? cached.refreshInterval : null,
                    null,
                    cached != null ? cached.type : null,
                    cached != null ? cached.displayConfig : null);
        }

        Map mediationAdUnitIds = MediationIdResolver.resolveMediationAdUnitIds(cached, resolved.getMapping(),
                resolved.getType());
        return new AdUnitInfo(
                mediationAdUnitIds,
                MediationRouting.route(mediationAdUnitIds.keySet(), resolved.getType(), routingPolicy),
                cached != null ? cached.refreshInterval : Integer.valueOf(10),
                resolved.type,
                cached != null ? cached.type : null,
                cached != null ? cached.displayConfig : null);
    }

    @Override
    public final AdUnitInfo resolve(String key) {
        return buildAdUnit(key, cache.getCachedInfo(key));
    }
}
