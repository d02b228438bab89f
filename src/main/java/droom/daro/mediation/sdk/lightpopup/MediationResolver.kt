/*
 * Picks which mediation network serves the loader's next request. resolve reuses a cached fallback
 * result or fetches one, and applies a runtime or normalized routing policy when two or more
 * mediation ad units exist. It then makes a weighted random choice among networks in the SDK's
 * mediation registry and stores the route and its type on the loader. An ad unit identity failure
 * records an init error instead.
 */
package droom.daro.mediation.sdk.lightpopup

import droom.daro.DaroCoreSDK
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.core.model.DaroMediationType
import droom.daro.core.routing.MediationReadiness
import droom.daro.core.routing.RoutingPolicy
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.sdk.config.MediationLoadError
import droom.daro.mediation.sdk.config.createError
import droom.daro.mediation.sdk.keys.AdUnitIdentityException
import droom.daro.mediation.sdk.routing.MediationRoute
import droom.daro.mediation.sdk.routing.RoutingPolicyNormalizer

internal class MediationResolver(
    private val loader: DaroDefaultAdLoader,
) {

    suspend fun resolve() {
        val result = loader.fallbackResult ?: try {
            DaroCoreSDK.fallbackPolicySource.resolve(
                loader.defaultAdUnit.key,
                loader.hasFallbackRoute,
            )
        } catch (error: AdUnitIdentityException) {
            // Returning here leaves fallbackResult unset, so a later resolve repeats the lookup,
            // and requestRoute keeps its previous value.
            loader.initError = MediationLoadError(
                -1,
                error.message.orEmpty(),
                null,
                0,
                DaroError.createError(
                    DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER,
                    error.message.orEmpty(),
                ),
            )
            return
        }
        // Only the fetched result is cached; the policy overlay below is recomputed on every call.
        loader.fallbackResult = result
        // Policy overlay (multi-mediation only): prefer the current runtime
        // policy; else the configured policy normalized to the ready mediations.
        val policy = if (result.mediationAdUnitIds.size >= 2) {
            DaroCoreSDK.routingPolicySource.currentPolicy()
                ?: RoutingPolicyNormalizer.policyForReadySet(
                    result.routingPolicy,
                    MediationReadiness.readyMediations(),
                )
        } else {
            result.routingPolicy
        }
        val routed = result.copy(routingPolicy = policy)

        val readySet = DaroCoreSDK.mediationRegistry.keys
        val holder = DaroCoreSDK.routingPolicyHolder
        fun weightedPick(
            ids: Map<DaroMediationType, String>,
            p: RoutingPolicy,
        ): MediationRoute? {
            // Only registered networks are candidates; with none, the route is null and
            // requestRoute is cleared.
            val filtered = ids.filterKeys { it in readySet }
            return when {
                filtered.isEmpty() -> null
                filtered.size == 1 ->
                    filtered.entries
                        .first()
                        .let { MediationRoute(it.key, it.value, routed.adUnitSeqId) }
                else -> {
                    // Weights are limited to candidate networks, and NaN, infinite, zero or
                    // negative weights are dropped, so only positive finite weights compete.
                    val w = RoutingPolicy(p.weights.filterKeys { it in filtered.keys })
                        .weights
                        .mapValues { (_, v) -> if (v.isFinite() && v > 0.0) v else 0.0 }
                        .filterValues { it > 0.0 }
                    val total = w.values.sum()
                    // With no usable weight, DEFAULT_MEDIATION is chosen. If the choice, weighted
                    // or default, is not a candidate, the first candidate is used instead.
                    val chosen = if (w.isEmpty() || (!total.isFinite()) || total <= 0.0) {
                        RoutingPolicy.DEFAULT_MEDIATION
                    } else {
                        // Cumulative walk: with weights A=1 and B=3 the total is 4 and r falls in
                        // [0,4). For r=2.5, subtracting 1 leaves 1.5 and subtracting 3 leaves
                        // -1.5, so B wins, which gives B a 3-in-4 chance.
                        var r = holder.random.nextDouble(total)
                        var sel = w.keys.last()
                        for ((mt, wt) in w) {
                            sel = mt
                            r -= wt
                            if (r < 0.0) break
                        }
                        sel
                    }.let { if (it in filtered.keys) it else filtered.keys.first() }
                    MediationRoute(chosen, filtered.getValue(chosen), routed.adUnitSeqId)
                }
            }
        }

        val route = weightedPick(routed.mediationAdUnitIds, routed.routingPolicy)
        // A null route leaves debugMediationType at its previous value.
        route?.let { DaroCoreSDK.debugMediationType = it.mediation }
        loader.requestRoute = route
        loader.routedMediationType = loader.requestRoute?.mediation
    }
}
