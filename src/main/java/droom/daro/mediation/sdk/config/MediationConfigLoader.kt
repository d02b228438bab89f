package droom.daro.mediation.sdk.config

import android.app.Application
import android.os.Build
import com.skydoves.sandwich.ApiResponse
import droom.daro.DaroCoreSDK
import droom.daro.core.model.DaroMediationType
import droom.daro.core.routing.MediationReadiness
import droom.daro.core.routing.RoutingPolicy
import droom.daro.mediation.sdk.cache.CachedAdUnitInfo
import droom.daro.mediation.sdk.cache.MediationIdResolver
import droom.daro.mediation.sdk.device.DeviceInfo
import droom.daro.mediation.sdk.keys.AdUnitLogIdentity
import droom.daro.mediation.sdk.keys.FetchParams
import droom.daro.mediation.sdk.log.DaroLogger2
import droom.daro.mediation.sdk.network.NetworkClientHolder
import droom.daro.mediation.sdk.routing.SelectedMediation
import droom.daro.mediation.sdk.util.SessionId
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * The ad-unit configuration the configuration server gives at init (`api/v2/sdk/init`): for each
 * Daro ad unit its type, the ad-unit id in each mediation and its refresh interval, plus the fee
 * rate and the mediation weights. Loaders read their unit's entry here and pick the mediation
 * that serves one load.
 */
internal class MediationConfigLoader(private val random: Random = Random.Default) {
    private val adUnits = ConcurrentHashMap<String, CachedAdUnitInfo>()

    @Volatile
    private var routingPolicy: RoutingPolicy? = null

    /** Share of revenue the platform keeps; the server's value replaces the default. */
    @Volatile
    var feeRate: Float = 0.2f
        private set

    /**
     * Asks the server for the configuration and keeps it. Returns false, keeping what was held,
     * when the server cannot be reached or answers with an error.
     */
    suspend fun fetch(application: Application, sdkVersion: String): Boolean {
        val params = FetchParams(
            sdkVersion,
            DeviceInfo.getAndroidId(application).orEmpty(),
            Build.VERSION.RELEASE ?: "",
            DeviceInfo.getAdvertisingId(application, false),
            DeviceInfo.getSimCountryCode(application),
            SessionId.sessionId,
        )
        val response = try {
            NetworkClientHolder.getService().fetch(params.toParams())
        } catch (e: Exception) {
            ApiResponse.error(e)
        }
        if (response !is ApiResponse.Success) {
            DaroLogger2.log("DARO SDK", "Init API failed: $response")
            return false
        }
        val config = response.data
        adUnits.clear()
        config.adUnits.orEmpty().forEach { dto ->
            adUnits[dto.daroAdUnitId] = CachedAdUnitInfo(
                dto.mediationAdUnitId, dto.refreshInterval, dto.sdkKey ?: dto.daroAdUnitId, dto.type,
                dto.toDisplayConfig(), dto.daroAdUnitId, dto.mediationAdUnitIds,
            )
        }
        feeRate = config.feeRate
        routingPolicy = RoutingPolicy.fromServerWeights(config.sdkConfig?.mediationWeights?.toWeights())
        return true
    }

    /** The unit's configuration, or null for a unit the server did not name. */
    fun cachedAdUnitInfo(adUnitKey: String): MediationAdUnitInfo? {
        val cached = adUnits[adUnitKey] ?: return null
        val ids = MediationIdResolver.resolveMediationAdUnitIds(cached, emptyMap<DaroMediationType, String>(), RoutingPolicy.DEFAULT_MEDIATION)
        return MediationAdUnitInfo(
            ids,
            routingPolicy ?: RoutingPolicy(mapOf(RoutingPolicy.DEFAULT_MEDIATION to 1.0)),
            cached.refreshInterval,
            null,
            cached.type,
            cached.displayConfig,
        )
    }

    /** The route of a load: the unit's configuration when it names at least one mediation. */
    fun selectRoute(adUnitKey: String, adUnitInfo: MediationAdUnitInfo?): MediationAdUnitInfo? =
        adUnitInfo?.takeIf { it.mediationAdUnitIds.isNotEmpty() }

    /** No fallback configuration is bundled, so a unit without a route has none. */
    fun hasFallback(adUnitKey: String, adUnitInfo: MediationAdUnitInfo?): Boolean = false

    /**
     * Picks the mediation for one attempt among those the route names, that are registered and
     * not reported unready, drawing by the routing weights (the lowest ordinal when none has a
     * weight). Null when no mediation can serve.
     */
    @Suppress("UNCHECKED_CAST")
    fun awaitSelectedMediation(
        adUnitKey: String,
        adUnitInfo: MediationAdUnitInfo?,
        usedRoute: SelectedMediation?,
        routeFallback: Boolean,
    ): SelectedMediation? {
        val info = adUnitInfo ?: return null
        val ready = (info.mediationAdUnitIds as Map<DaroMediationType, String>)
            .filterKeys { it in DaroCoreSDK.adapters.keys && MediationReadiness.isReady(it) != false }
        if (ready.isEmpty()) return null
        val weights = info.routingPolicy.weights
            .filter { (mediation, weight) -> mediation in ready.keys && weight.isFinite() && weight > 0.0 }
        val mediation = if (weights.isEmpty()) {
            ready.keys.minBy { it.ordinal }
        } else {
            var remaining = random.nextDouble(weights.values.sum())
            weights.entries.firstOrNull { (_, weight) ->
                remaining -= weight
                remaining < 0.0
            }?.key ?: weights.keys.last()
        }
        return SelectedMediation(mediation, ready.getValue(mediation), info.adUnitSeqId)
    }

    /** The ids an event of this unit is logged under. */
    fun mediationIdentity(adUnitKey: String): AdUnitLogIdentity {
        val cached = adUnits[adUnitKey]
        return AdUnitLogIdentity(cached?.daroAdUnitId ?: adUnitKey, cached?.adUnitKey)
    }
}
