/*
 * Returns the given routing policy unchanged unless the ready set has exactly one element. In that
 * case a new RoutingPolicy is built from that single ready entry with a weight of 1.0.
 */
package droom.daro.mediation.sdk.routing;

import kotlin.TuplesKt;
import droom.daro.a.am.F;
import droom.daro.a.am.U;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.routing.RoutingPolicy;

import java.util.Set;

public abstract class RoutingPolicyNormalizer {
    public static final RoutingPolicy policyForReadySet(RoutingPolicy routingPolicy, Set ready) {
        Intrinsics.j(routingPolicy, "<this>");
        Intrinsics.j(ready, "ready");
        return ready.size() != 1 ? routingPolicy : new RoutingPolicy(U.g(TuplesKt.a(F.o0(ready), Double.valueOf(1.0d))));
    }
}
