package droom.daro.mediation.sdk.keys;

import droom.daro.DaroCoreSDK;
import droom.daro.core.model.DaroMediationType;
import droom.daro.core.routing.MediationReadiness;
import droom.daro.core.routing.RoutingPolicy;
import droom.daro.mediation.sdk.routing.RoutingPolicyNormalizer;

import kotlin.jvm.functions.Function1;

/**
 * Resolves the routing policy for a flag mediation: the registered source's current policy,
 * or else a single-mediation policy normalized against the ready mediations.
 */
public final class RoutingPolicyResolver extends droom.daro.a.rm.v implements Function1 {
    public static final RoutingPolicyResolver INSTANCE = new RoutingPolicyResolver();

    public RoutingPolicyResolver() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        DaroMediationType flagMediation = (DaroMediationType) o;
        // Throws when flagMediation is null.
        droom.daro.a.rm.t.j(flagMediation, "flagMediation");

        DaroCoreSDK sdk = DaroCoreSDK.INSTANCE;
        RoutingPolicy live = sdk.getRoutingPolicySource().currentPolicy();
        // A live policy from the registered source wins over the fallback.
        if (live != null) return live;

        // 폴백: flag mediation 단일 정책을 Ready 상태의 mediation 에 맞게 정규화.
        RoutingPolicy single = new RoutingPolicy(
                droom.daro.a.am.U.g(
                        droom.daro.adapter.Zl.z.a(flagMediation, 1.0)
                )
        );
        MediationReadiness readiness = MediationReadiness.INSTANCE;
        return RoutingPolicyNormalizer.policyForReadySet(
                single,
                readiness.readyMediations$sdk_release()
        );
    }
}
