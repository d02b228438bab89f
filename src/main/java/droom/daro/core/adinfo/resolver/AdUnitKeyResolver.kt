/*
 * Adapts KeyResolver to key-only lookup: implementers supply resolveKey, and both cache-aware
 * overrides are marked deprecated.
 */
package droom.daro.core.adinfo.resolver

import droom.daro.mediation.sdk.cache.CachedAdUnitInfo
import droom.daro.mediation.sdk.model.AdUnitInfo
import droom.daro.mediation.sdk.resolver.KeyResolver

public interface AdUnitKeyResolver : KeyResolver {

	@Deprecated("")
	override fun resolve(key: String, cachedInfo: CachedAdUnitInfo?): AdUnitInfo? {
		// The cachedInfo argument is dropped; only the key reaches resolveKey.
		return resolveKey(key)
	}

	@Deprecated("")
	override fun hasKeyCandidate(key: String, cachedInfo: CachedAdUnitInfo?): Boolean {
		return super.hasKeyCandidate(key, cachedInfo)
	}
}
