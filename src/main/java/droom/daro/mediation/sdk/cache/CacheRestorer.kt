/*
 * Loads the ad unit cache from the database and preferences under the cache mutex, filling the
 * entries, fee ratio, mediation weights and routing policy.
 */
package droom.daro.mediation.sdk.cache

import droom.daro.core.routing.RoutingPolicy
import droom.daro.mediation.sdk.log.DaroLog
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

internal class CacheRestorer(private val cache: AdUnitCache) {
    suspend fun restore() = cache.mutex.withLock {
        // Later calls do nothing once a restore or a write has set loaded.
        if (cache.loaded) return@withLock

        try {
            val entities = cache.database.adUnitInfoEntityDao().getAll()
            val units = cache.buildEntriesByDaroId(entities)
            cache.fallbackRatio = cache.preference.sharedPreferences.getFloat("fee_rate", 0.2f)
            cache.mediationWeights = cache.preference.loadMediationWeights()
            cache.routingPolicy = RoutingPolicy.fromServerWeights(cache.mediationWeights?.toWeights())
            cache.entriesByDaroId = units
            cache.refreshing = entities.isNotEmpty()
            // Set last, so a failed read leaves loaded false and the next call tries again.
            cache.loaded = true
        } catch (e: CancellationException) {
            // Rethrown so cancellation reaches the caller instead of being logged as a read
            // failure.
            throw e
        } catch (e: Exception) {
            // Keep the current in-memory state when the stored rows cannot be read.
            DaroLog.logWithTag("DARO SDK", "Ad unit cache restore failed; retaining memory cache")
        }
    }
}
