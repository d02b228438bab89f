/*
 * Replaces the cached ad unit records and the routing config with values from an init response,
 * all under the cache's mutex. update() writes the units first and then applies the fee rate, the
 * mediation weights and the routing policy. Any exception other than cancellation is logged and
 * skips whatever steps remain. Cancellation is rethrown.
 */
package droom.daro.mediation.sdk.cache

import droom.daro.core.data.database.AdUnitInfoEntity
import droom.daro.core.data.network.model.DisplayConfigDto
import droom.daro.core.data.network.model.InitResponseDto
import droom.daro.core.routing.RoutingPolicy
import droom.daro.mediation.sdk.log.DaroLog
import droom.daro.mediation.sdk.util.JsonHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

internal class AdUnitCacheUpdater(
    private val cache: AdUnitCache,
    private val response: InitResponseDto,
) {
    suspend fun update() {
        cache.mutex.withLock {
            try {
                writeUnits()
                applyConfig()
            } catch (e: CancellationException) {
                // Cooperate with structured concurrency instead of swallowing cancellation.
                throw e
            } catch (e: Exception) {
                // Any other failure keeps the previously cached data.
                DaroLog.d("DARO SDK", "Ad unit cache update failed; retaining previous cache")
            }
        }
    }

    private suspend fun writeUnits() {
        // A null adUnits list gives null entities, and then nothing is written. Mediation ids and
        // display config are stored as JSON strings, or as null when they are absent.
        val entities = response.adUnits?.map { dto ->
            AdUnitInfoEntity(
                daroAdUnitId = dto.daroAdUnitId,
                sdkKey = dto.sdkKey,
                mediationAdUnitId = dto.mediationAdUnitId,
                mediationAdUnitIdsJson = dto.mediationAdUnitIds?.let {
                    JsonHolder.json.encodeToString<Map<String, String>>(it)
                },
                refreshInterval = dto.refreshInterval,
                type = dto.type,
                displayConfigJson = dto.displayConfig?.let {
                    JsonHolder.json.encodeToString<DisplayConfigDto>(it)
                },
            )
        }
        if (entities != null) {
            val entriesByDaroId = cache.entriesByDaroIdOf(entities)
            // A null map from entriesByDaroIdOf also skips the write.
            if (entriesByDaroId != null) {
                // ensureActive is the last point where the caller's cancellation can stop the
                // update. After it, the write cannot be interrupted, and the caller's context goes
                // on to CacheWriter.
                val callerContext = currentCoroutineContext()
                callerContext.ensureActive()
                // Once started, the write runs to completion even if the caller is cancelled.
                withContext(NonCancellable) {
                    CacheWriter(
                        cache = cache,
                        entriesByDaroId = entriesByDaroId,
                        callerContext = callerContext,
                        entities = entities,
                    ).write()
                }
            }
        }
    }

    private fun applyConfig() {
        // The in-memory value is always set. Saving it to the preference is wrapped in
        // runCatching, so a failure there is ignored and does not stop the steps that follow.
        cache.fallbackRatio = response.feeRate
        runCatching { cache.preference.fallbackRatio = response.feeRate }
        val mediationWeights = response.sdkConfig?.mediationWeights
        cache.mediationWeights = mediationWeights
        // The routing policy is rebuilt from the same weights and receives null when the response
        // carries no sdkConfig or no weights.
        cache.routingPolicy = RoutingPolicy.fromServerWeights(
            mediationWeights?.toWeights(),
        )
        runCatching { cache.preference.mediationWeights = mediationWeights }
        // refreshing becomes true only if every step above ran without throwing.
        cache.refreshing = true
    }
}
