/*
 * Chooses which mediation network the loader requests from. The route config is loaded once and
 * cached on the loader. Its policy may be overridden, and mediations that are not registered or
 * are reported unready are dropped. The choice then depends on how many remain: none, the only
 * one, or a weighted random pick. The result goes to the loader's requestRoute and routedMediation
 * fields.
 */
package droom.daro.mediation.sdk.loading

import droom.daro.DaroCoreSDK
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.core.routing.MediationReadiness
import droom.daro.core.routing.RoutingPolicy
import droom.daro.loader.DaroDefaultAdLoader
import droom.daro.mediation.sdk.config.ConfigLoadException
import droom.daro.mediation.sdk.model.AdLoadError
import droom.daro.mediation.sdk.model.build
import droom.daro.mediation.sdk.routing.PolicyResolver
import droom.daro.mediation.sdk.routing.SelectedMediation

internal class ResolveMediations(private val loader: DaroDefaultAdLoader) {
    suspend operator fun invoke() {
        // A cached routeConfig skips loading. Only ConfigLoadException is caught, and its early
        // return records routeError and leaves requestRoute and routedMediation untouched.
        val baseRoute = loader.routeConfig ?: try {
            DaroCoreSDK.mediationConfigLoader.load(loader.unit.adUnitKey, loader.routeFallback)
        } catch (e: ConfigLoadException) {
            loader.routeError =
                AdLoadError(
                    errorCode = -1,
                    adMessage = e.message.orEmpty(),
                    cause = null,
                    mediation = 0,
                    daroError = DaroError.build(DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER, e.message.orEmpty()),
                )
            return
        }
        loader.routeConfig = baseRoute

        // With two or more ad unit IDs, a policy from routingPolicySource wins, or else
        // PolicyResolver's result for the ready mediations. With fewer IDs the config's own policy
        // stays, and the cached baseRoute itself is never changed.
        val route =
            baseRoute.copy(
                routingPolicy =
                    baseRoute.takeIf { it.mediationAdUnitIds.size >= 2 }
                        ?.let { DaroCoreSDK.routingPolicySource.currentPolicy()
                            ?: PolicyResolver.resolve(it.routingPolicy, MediationReadiness.readyMediations()) }
                        ?: baseRoute.routingPolicy,
            )

        // A null from isReady counts as ready, and only an explicit false excludes a mediation.
        val registeredMediations =
            DaroCoreSDK.registeredMediations.keys
                .filterTo(mutableSetOf()) { MediationReadiness.isReady(it) != false }

        val selectedMediation =
            route.mediationAdUnitIds
                .filterKeys { mediation -> registeredMediations.contains(mediation) }
                .let { readyMediationIds ->
                    when (readyMediationIds.size) {
                        0 -> null
                        1 ->
                            readyMediationIds.entries
                                .first()
                                .let { (mediation, adUnitId) -> SelectedMediation(mediation, adUnitId, route.timeoutMillis) }
                        else -> {
                            val policy =
                                RoutingPolicy(route.routingPolicy.weights.filterKeys { it in readyMediationIds.keys })
                            // Weighted random pick among mediations with a finite, positive weight.
                            val weights = policy.weights.filterValues { it.isFinite() && it > 0.0 }
                            val totalWeight = weights.values.sum()
                            val routed =
                                if (weights.isNotEmpty() && totalWeight.isFinite() && totalWeight > 0.0) {
                                    // Each weight is subtracted in turn. With A=1, B=3 and a draw
                                    // of 2.5, the value is 1.5 after A and -1.5 after B, so B is
                                    // picked. The last key covers a draw that never goes below
                                    // zero.
                                    var remaining = DaroCoreSDK.router.random.nextDouble(totalWeight)
                                    weights.entries.firstOrNull { (_, weight) ->
                                        remaining -= weight
                                        remaining < 0.0
                                    }?.key ?: weights.keys.last()
                                } else {
                                    RoutingPolicy.DEFAULT_MEDIATION
                                }
                            // The default mediation may not be among the ready ones, so the first
                            // ready mediation is used instead.
                            val mediation =
                                if (routed in readyMediationIds.keys) routed else readyMediationIds.keys.first()
                            SelectedMediation(
                                mediationType = mediation,
                                adUnitId = readyMediationIds.getValue(mediation),
                                timeoutMillis = route.timeoutMillis,
                            )
                        }
                    }
                }

        // currentMediation keeps its old value when nothing is selected, while the loader's two
        // fields are set to null.
        selectedMediation?.let { DaroCoreSDK.currentMediation = it.mediationType }
        loader.requestRoute = selectedMediation
        loader.routedMediation = selectedMediation?.mediationType
    }

}
