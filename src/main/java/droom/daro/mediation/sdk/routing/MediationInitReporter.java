/*
 * Passes a mediation's init result to MediationReadiness and InitReporter only when the caller's
 * token matches the one held in initTokens.
 */
package droom.daro.mediation.sdk.routing;

import droom.daro.core.event.MediationInitResultDto;
import droom.daro.core.model.DaroMediationType;
import droom.daro.core.routing.MediationReadiness;
import droom.daro.mediation.sdk.adevents.InitReporter;

import java.util.LinkedHashMap;

public final class MediationInitReporter {
    public static final MediationInitReporter INSTANCE = new MediationInitReporter();
    public static final LinkedHashMap initTokens = new LinkedHashMap();

    /**
     * Synchronized, so the token check and both updates happen as one step.
     */
    public final synchronized void reportInitResult(DaroMediationType mediation, long token, boolean ok, String message) {
        Long storedToken = (Long) initTokens.get(mediation);
        // A missing or different token means a stale init attempt, and its result is dropped
        // entirely.
        if (storedToken != null && storedToken == token) {
            MediationReadiness.INSTANCE.report(mediation, ok);
            String platform = mediation.getMediationPlatformName$sdk_release();
            InitReporter.mediationResults.put(platform, new MediationInitResultDto(ok, message));
        }
    }
}
