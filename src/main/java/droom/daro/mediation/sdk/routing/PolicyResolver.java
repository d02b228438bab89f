/*
 * Narrows a routing policy to the single ready mediation when exactly one is ready, and leaves
 * every other case untouched.
 */
package droom.daro.mediation.sdk.routing;

import droom.daro.adapter2.Jm.z;
import droom.daro.adapter2.Km.F;
import droom.daro.adapter2.Km.U;
import droom.daro.core.routing.RoutingPolicy;

import java.util.Set;

public abstract class PolicyResolver {

    /**
     * Uses the ready mediation as the only policy entry when exactly one mediation is ready.
     *
     * @param routingPolicy The policy returned when not exactly one mediation is ready.
     * @param ready The mediations that are currently ready.
     * @return A policy with the single ready mediation weighted 1.0 when only one is ready; otherwise the input policy.
     */
    public static final RoutingPolicy singleReadyPolicy(RoutingPolicy routingPolicy, Set ready) {
        // Zero ready mediations also land here, so an empty ready set keeps the full input policy.
        if (ready.size() != 1) {
            return routingPolicy;
        }
        return new RoutingPolicy(U.g(z.a(F.o0(ready), 1.0)));
    }
}
