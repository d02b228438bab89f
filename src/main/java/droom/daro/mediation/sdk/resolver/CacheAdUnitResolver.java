/*
 * Resolves a "du" key into MediationAdUnitInfo. The key is decrypted into a payload, and its
 * mediation ids are merged with any cached entry through MediationIdMapper. A routing policy is
 * chosen from the resulting mediation types, and refresh interval, type and display config are
 * taken from the cached entry when one exists.
 */
package droom.daro.mediation.sdk.resolver;

import droom.daro.a.rm.t;
import droom.daro.a.zm.z;
import droom.daro.core.model.DaroMediationType;
import droom.daro.mediation.sdk.cache.AdUnitCache;
import droom.daro.mediation.sdk.cache.CachedAdUnitInfo;
import droom.daro.mediation.sdk.cache.MediationIdMapper;
import droom.daro.mediation.sdk.config.MediationAdUnitInfo;
import droom.daro.mediation.sdk.keys.AdUnitKeyPayload;
import droom.daro.mediation.sdk.keys.DuKeyDecryptor;
import droom.daro.mediation.sdk.keys.RoutingPolicyResolver;
import droom.daro.mediation.sdk.routing.RoutingPolicyFactory;

import java.util.Map;

public final class CacheAdUnitResolver implements KeyResolver {
  public final DuKeyDecryptor keyDecryptor;
  public final AdUnitCache cache;
  public final RoutingPolicyResolver routingPolicy;

  public CacheAdUnitResolver(DuKeyDecryptor keyDecryptor, AdUnitCache cache, RoutingPolicyResolver routingPolicy) {
    t.j(keyDecryptor, "keyDecryptor");
    t.j(cache, "cache");
    t.j(routingPolicy, "routingPolicy");
    this.keyDecryptor = keyDecryptor;
    this.cache = cache;
    this.routingPolicy = routingPolicy;
  }

  /**
   * @param key The key to resolve.
   * @return The resolved ad unit info, or null if the key does not start with "du" or cannot be decrypted.
   */
  @Override
  public final MediationAdUnitInfo resolve(String key) {
    t.j(key, "key");
    return resolveWithEntry(key, cache.findEntry(key));
  }

  /**
   * The entry may be null, and then only the decrypted key supplies the mediation ids and the
   * remaining fields take defaults or null.
   */
  public final MediationAdUnitInfo resolveWithEntry(
      String key, CachedAdUnitInfo entry) {
    t.j(key, "key");
    if (!z.b0(key, "du", false, 2, null)) {
      return null;
    }
    String encryptedKey = entry != null ? entry.sdkKey : null;
    AdUnitKeyPayload duKey;
    // The condition assigns duKey itself, so the empty branch means the entry's SDK key decrypted.
    // Otherwise, when there is no SDK key or it fails to decrypt, the raw key is decrypted
    // instead, and null from that ends resolution.
    if (encryptedKey != null && (duKey = keyDecryptor.decryptDuKey(encryptedKey)) != null) {

    } else {
      AdUnitKeyPayload adUnitKeyPayload = keyDecryptor.decryptDuKey(key);
      if (adUnitKeyPayload == null) return null;
      duKey = adUnitKeyPayload;
    }
    Map<DaroMediationType, String> mediationIds =
        MediationIdMapper.resolveMediationIds(
            entry, duKey.toMediationMap(), duKey.mediationType());
    return new MediationAdUnitInfo(
        mediationIds,
        RoutingPolicyFactory.policyFor(mediationIds.keySet(), duKey.mediationType(), routingPolicy),
        entry != null ? entry.refreshInterval : Integer.valueOf(10), // Defaulting to 10
        duKey.adUnitSeqId,
        entry != null ? entry.type : null,
        entry != null ? entry.displayConfig : null);
  }
}
