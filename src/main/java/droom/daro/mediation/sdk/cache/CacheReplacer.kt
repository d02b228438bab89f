/*
 * Replaces all stored ad unit rows with the given entities by deleting every row and then
 * inserting the new list in one call.
 */
package droom.daro.mediation.sdk.cache

import droom.daro.core.data.database.AdUnitInfoEntity
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.CoroutineContext

internal class CacheReplacer(
    private val coroutineContext: CoroutineContext,
    private val cache: AdUnitCache,
    private val entities: ArrayList<AdUnitInfoEntity>,
) {
    suspend fun replace() {
        coroutineContext.ensureActive()
        cache.database.adUnitInfoEntityDao().deleteAll()
        cache.database.adUnitInfoEntityDao().insertAll(*entities.toTypedArray())
        // Throws if cancelled after inserting, so a surrounding transaction can roll back both the
        // delete and the insert.
        coroutineContext.ensureActive()
    }
}
