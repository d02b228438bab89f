/*
 * Resolves an ad-unit key into MediationAdUnitInfo by looking up its cached entry and trying the
 * encrypted resolver first, then the legacy resolver. The synchronous methods make one attempt
 * against the current cache. resolveWithRecovery makes that attempt, suspends on the init
 * reference, then looks the key up and tries again. It throws only after both attempts fail,
 * choosing the message by whether the key counts as legacy. resolveAsync wraps that path and turns
 * the exception into null. Log identities come from AdUnitIdentityResolver, which is given the
 * cached entry and the bundled SDK keys.
 */
package droom.daro.mediation.sdk.keys

import droom.daro.mediation.sdk.cache.AdUnitCache
import droom.daro.mediation.sdk.cache.CachedAdUnitInfo
import droom.daro.mediation.sdk.config.MediationAdUnitInfo
import droom.daro.mediation.sdk.resolver.EncryptedKeyResolver
import droom.daro.mediation.sdk.resolver.LegacyKeyResolver

internal class CompositeKeyResolver(
    private val encryptedResolver: EncryptedKeyResolver,
    private val legacyResolver: LegacyKeyResolver,
    private val cache: AdUnitCache,
    private val awaitInitApi: AwaitInitReference,
    private val bundledSdkKeys: BundledSdkKeys,
) : KeyResolver {

    /**
     * The encrypted result wins whenever it is non-null; a null from both resolvers yields null
     * without any waiting or cache refresh.
     */
    override fun resolve(key: String): MediationAdUnitInfo? {
        val entry = cache.findEntry(key)
        return encryptedResolver.resolveWithEntry(key, entry)
            ?: legacyResolver.resolveLegacy(key, entry)
    }

    override fun resolveMapping(key: String): AdUnitLogIdentity =
        AdUnitIdentityResolver.resolveIdentity(
            encryptedKey = key,
            cachedEntry = cache.findEntry(key),
            bundledSdkKeys = bundledSdkKeys,
        )

    override fun getCachedEntry(key: String): CachedAdUnitInfo? {
        return cache.findEntry(key)
    }

    override fun resolveFromSources(
        key: String,
        entry: CachedAdUnitInfo?,
    ): MediationAdUnitInfo? {
        return encryptedResolver.resolveWithEntry(key, entry)
            ?: legacyResolver.resolveLegacy(key, entry)
    }

    override fun isLegacyKey(
        key: String,
        cachedEntry: CachedAdUnitInfo?,
    ): Boolean {
        return legacyResolver.isLegacyKey(key, cachedEntry)
    }

    /**
     * Only AdUnitIdentityException becomes null here; any other exception from the recovery path,
     * including cancellation, propagates to the caller.
     */
    override suspend fun resolveAsync(key: String): MediationAdUnitInfo? {
        return try {
            resolveWithRecovery(key, isBundledFallbackAttempt = false)
        } catch (_: AdUnitIdentityException) {
            null
        }
    }

    override suspend fun resolveWithRecovery(
        key: String,
        isBundledFallbackAttempt: Boolean,
    ): MediationAdUnitInfo {
        // The pre-refresh entry is kept because the legacy check below consults both the old and
        // the refreshed entry.
        val existingEntry = cache.findEntry(key)
        encryptedResolver.resolveWithEntry(key, existingEntry)?.let { return it }
        legacyResolver.resolveLegacy(key, existingEntry)?.let { return it }

        // Wait for the init API to refresh the cache, then try again.
        awaitInitApi()

        // The cache is read again because awaiting the init API may have replaced the entry for
        // this key.
        val refreshedEntry = cache.findEntry(key)
        encryptedResolver.resolveWithEntry(key, refreshedEntry)?.let { return it }
        legacyResolver.resolveLegacy(key, refreshedEntry)?.let { return it }

        // This flag only chooses the error message; the caller's bundled-fallback flag forces the
        // legacy wording whatever either entry says.
        val isLegacy = isBundledFallbackAttempt ||
            legacyResolver.isLegacyKey(key, existingEntry) ||
            legacyResolver.isLegacyKey(key, refreshedEntry)

        throw AdUnitIdentityException(
            if (isLegacy) {
                "Key decryption failed after cache, bundle and init recovery"
            } else {
                "Bundled key mapping missing after cache and init recovery"
            },
        )
    }

    override fun getCacheFreshness(): Float = cache.fallbackRatio
}
