/*
 * Looks up mediation ad unit info by key. Only findAdUnitInfo has to be implemented. The
 * deprecated defaults forward to KeyResolver or to findAdUnitInfo.
 */
package droom.daro.core.adinfo

import droom.daro.mediation.sdk.cache.CachedAdUnitInfo
import droom.daro.mediation.sdk.config.MediationAdUnitInfo
import droom.daro.mediation.sdk.keys.AdUnitInfoException
import droom.daro.mediation.sdk.keys.AdUnitLogIdentity
import droom.daro.mediation.sdk.keys.KeyResolver

interface AdUnitInfoProvider {

    fun findAdUnitInfo(key: String): MediationAdUnitInfo?

    @Deprecated("Use KeyResolver directly")
    fun resolveLogIdentity(key: String): AdUnitLogIdentity =
        KeyResolver.resolveLogIdentity(key)

    /**
     * This returns null unless an implementation overrides it.
     */
    @Deprecated("Use KeyResolver directly")
    fun getCachedAdUnitInfo(key: String): CachedAdUnitInfo? = null

    @Deprecated("Use KeyResolver directly")
    fun hasKeyCandidate(key: String, cachedAdUnitInfo: CachedAdUnitInfo?): Boolean =
        KeyResolver.hasKeyCandidate(key, cachedAdUnitInfo)

    // The cached info is not consulted here; lookup goes by key only.
    @Deprecated("Use KeyResolver directly")
    fun resolveAdUnitInfo(key: String, cachedAdUnitInfo: CachedAdUnitInfo?): MediationAdUnitInfo? =
        findAdUnitInfo(key)

    /**
     * The default passes only the key to KeyResolver, so forceReload has no effect here.
     * AdUnitInfoException is declared as possibly thrown.
     */
    @Deprecated("Use KeyResolver directly")
    @Throws(AdUnitInfoException::class)
    suspend fun requireDaroAdUnitInfo(key: String, forceReload: Boolean = false): MediationAdUnitInfo? =
        KeyResolver.requireDaroAdUnitInfo(key)
}
