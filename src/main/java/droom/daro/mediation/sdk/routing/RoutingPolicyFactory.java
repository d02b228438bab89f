/*
 * Builds a RoutingPolicy for a set of mediations: two or more defer to the supplied lookup keyed
 * by the flag mediation, while zero or one get an equal-weight map built here.
 */
package droom.daro.mediation.sdk.routing;

import droom.daro.adapter2.Km.U;
import droom.daro.adapter2.Km.w;
import droom.daro.a.hn.n;
import droom.daro.core.model.DaroMediationType;
import droom.daro.core.routing.RoutingPolicy;
import droom.daro.mediation.sdk.util.RoutingPolicyLookup;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class RoutingPolicyFactory {

    /**
     * Creates the routing policy. With two or more mediations the policy comes from the lookup for the
     * flag mediation; otherwise every given mediation gets the weight 1.0.
     *
     * @param mediations The mediations to route between.
     * @param flagMediation The mediation passed to the policy lookup.
     * @param routingPolicy The policy lookup used for two or more mediations.
     * @return A routing policy for the given mediations.
     */
    public static final RoutingPolicy createPolicy(Set mediations, DaroMediationType flagMediation, RoutingPolicyLookup routingPolicy) {
        if (mediations.size() >= 2) {
            // Only flagMediation reaches the lookup; the set's contents do not affect this branch
            // beyond its size.
            return (RoutingPolicy) routingPolicy.invoke(flagMediation);
        }
        // A LinkedHashMap keeps the set's iteration order in the policy; an empty set yields a
        // policy with an empty map, and a one-element set {X} yields {X=1.0}.
        Map linkedHashMap = new LinkedHashMap(n.e(U.f(w.x(mediations, 10)), 16));
        Iterator it = mediations.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            linkedHashMap.put((DaroMediationType) next, 1.0);
        }
        return new RoutingPolicy(linkedHashMap);
    }
}
