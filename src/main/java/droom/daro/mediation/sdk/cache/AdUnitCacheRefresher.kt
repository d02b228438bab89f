/*
 * Turns each ad unit from the server response into a storable entity, with its display config and
 * mediation IDs stored as JSON strings, and hands the resulting map to the owner's commit step.
 * The owner's fee rate, mediation weights and routing policy are then replaced, and each is saved
 * to preferences. Everything runs while the owner's mutex is held, so no other holder of that
 * mutex can run between these updates.
 */
package droom.daro.mediation.sdk.cache

import droom.daro.core.data.database.AdUnitInfoEntity
import droom.daro.core.data.network.model.DisplayConfigDto
import droom.daro.core.data.network.model.InitResponseDto
import droom.daro.core.routing.RoutingPolicy
import droom.daro.mediation.sdk.logging.Logger2
import droom.daro.mediation.sdk.device.JsonConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Rebuilds the ad unit entity map from an [InitResponseDto] under the owner's mutex and updates
 * the fee rate, mediation weights and routing policy. The owner is marked ready only on success;
 * on failure the previous cache is kept.
 */
internal class AdUnitCacheRefresher(
  private val owner: AdUnitInfoCache,
  private val response: InitResponseDto,
) {

  suspend fun refresh(scope: CoroutineScope) {
    owner.mutex.withLock {
      try {
        // If adUnits is null, entities stays null and the entity commit is skipped, but the fee
        // rate, weights and ready flag are still updated.
        val entities = response.adUnits?.map { dto ->
          AdUnitInfoEntity(
            dto.daroAdUnitId,
            dto.adUnitKey,
            dto.mediationAdUnitId,
            dto.refreshInterval,
            dto.type,
            dto.displayConfig?.let {
              // Nested objects are stored as JSON text; a null config stays null rather than
              // becoming a JSON null.
              JsonConfig.json.encodeToString(DisplayConfigDto.serializer(), it)
            },
            dto.mediationAdUnitIds?.let {
              JsonConfig.json.encodeToString(MapSerializer(String.serializer(), String.serializer()), it)
            },
          )
        }
        val newMap = entities?.let { owner.buildEntityMap(it) }
        if (entities != null && newMap != null) {
          // Throws if the scope was cancelled, so a cancelled refresh never begins a commit; the
          // catch below rethrows it.
          scope.coroutineContext.ensureActive()
          // Once started, the commit runs to completion even if the caller is cancelled, so the
          // entity cache is never left half-written.
          withContext(NonCancellable) {
            commitEntities(owner, newMap, scope.coroutineContext, entities)
          }
        }
        owner.defaultRatio = response.feeRate
        // A failed save is ignored, so the in-memory values and the ready flag are still applied.
        runCatching { owner.preference.saveFeeRate(response.feeRate) }

        val weights = response.sdkConfig?.mediationWeights
        owner.mediationWeights = weights
        // Null weights are passed through as null.
        owner.routingPolicy = RoutingPolicy.fromServerWeights(weights?.toWeights())
        runCatching { owner.preference.saveMediationWeights(weights) }
        owner.ready = true
      } catch (e: CancellationException) {
        // Rethrown so that cancellation propagates instead of being logged as an ordinary update
        // failure.
        throw e
      } catch (e: Exception) {
        Logger2.log("DARO SDK", "Ad unit cache update failed; retaining previous cache")
      }
    }
  }
}
