package droom.daro.mediation.sdk.resolver;

import droom.daro.a.jn.z;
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
 * Default {@link AdUnitResolver} that decrypts the opaque {@code adUnitKey}.
 *
 * Any cached server metadata is optional. A missing or stale cache entry still
 * resolves when {@link #keyDecryptor} can derive a mapping from the key.
 */
public final class DefaultAdUnitResolver implements AdUnitResolver {
    public final KeyDecryptor keyDecryptor;
    public final AdUnitInfoCache cache;
    public final MediationRouter routingPolicy;

    public DefaultAdUnitResolver(KeyDecryptor keyDecryptor, AdUnitInfoCache cache, MediationRouter routingPolicy) {
        this.keyDecryptor = keyDecryptor;
        this.cache = cache;
        this.routingPolicy = routingPolicy;
    }

    @Override
    public final AdUnitInfo resolve(String key) {
        return buildAdUnit(key, cache.getCachedInfo(key));
    }

    public final AdUnitInfo buildAdUnit(String key, CachedAdUnitInfo cached) {
        // Keys failing this check resolve to null before any decryption or cache use.
        if (!z.b0(key, "du", false, 2, null)) {
            return null;
        }

        // Prefer the cached ad unit key, fall back to decrypting the id itself.
        String adUnitKey;
        ResolvedKey resolved;
        // A cached key that is missing or fails to decrypt falls through to decrypting the id
        // itself. If that also fails, the id is unresolved.
        if (cached == null || (adUnitKey = cached.adUnitKey) == null
                || (resolved = keyDecryptor.decrypt(adUnitKey)) == null) {
            resolved = keyDecryptor.decrypt(key);
            if (resolved == null) {
                return null;
            }
        }
        // The key's type is the default mediation for the single-id fallback.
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
}
