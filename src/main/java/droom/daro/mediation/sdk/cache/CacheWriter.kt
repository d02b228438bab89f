/*
 * Persists a new ad unit list inside a Room transaction, then publishes the matching in-memory map
 * and marks the cache loaded.
 */
package droom.daro.mediation.sdk.cache

import androidx.room.withTransaction
import droom.daro.core.data.database.AdUnitInfoEntity
import kotlin.coroutines.CoroutineContext

internal class CacheWriter(
    private val cache: AdUnitCache,
    private val unitsByKey: Map<String, CachedAdUnitInfo>,
    private val coroutineContext: CoroutineContext,
    private val entities: ArrayList<AdUnitInfoEntity>,
) {
    suspend fun write() {
        cache.database.withTransaction {
            CacheReplacer(coroutineContext, cache, entities).replace()
        }
        // Runs only after the transaction commits, so memory never shows rows that were rolled
        // back.
        cache.entriesByDaroId = unitsByKey
        cache.loaded = true
    }
}
