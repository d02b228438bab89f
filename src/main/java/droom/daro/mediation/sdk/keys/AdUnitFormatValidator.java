/*
 * Checks a requested ad unit format against the type string reported by the server, returning null
 * when the check passes or cannot be made, and a load error when the two differ. The server string
 * is matched against each format's log name, and an unmatched string skips validation instead of
 * failing it.
 */
package droom.daro.mediation.sdk.keys;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.model.DaroErrorCode;
import droom.daro.mediation.sdk.config.MediationLoadError;
import droom.daro.mediation.sdk.config.MediationLoadErrors;
import droom.daro.mediation.sdk.log.DaroLogger2;

import java.util.Iterator;

public abstract class AdUnitFormatValidator {
    public static final MediationLoadError validateFormat(DaroAdUnit.Format requested, String serverAdType) {
        Object obj;
        Intrinsics.checkNotNullParameter(requested, "requested");
        // Linear search over the format entries: the first one whose log name equals serverAdType
        // wins, and obj is left null when none matches.
        Iterator<DaroAdUnit.Format> it = DaroAdUnit.Format.getEntries().iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Intrinsics.areEqual(((DaroAdUnit.Format) obj).getLogName(), serverAdType)) {
                break;
            }
        }
        DaroAdUnit.Format serverFormat = (DaroAdUnit.Format) obj;
        if (serverFormat == null) {
            DaroLogger2.log("Ad unit type unavailable; skipping type validation");
            return null;
        }
        if (serverFormat == requested) {
            return null;
        }
        // Reached only when both formats are known and differ; the error carries the raw server
        // string and INVALID_AD_UNIT_IDENTIFIER.
        return MediationLoadErrors.createLoadError("Ad unit type mismatch: requested=" + requested.getLogName() + ", server=" + serverAdType, DaroErrorCode.INVALID_AD_UNIT_IDENTIFIER);
    }
}
