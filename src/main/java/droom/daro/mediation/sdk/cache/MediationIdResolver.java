/*
 * Produces the final mediation-to-ad-unit-id map for a resolver by laying cached server ids over
 * the mapping decoded from a key. The decoded map is copied first, so the caller's map is left as
 * passed, and entries without a server override keep their decoded values.
 */
package droom.daro.mediation.sdk.cache;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import droom.daro.core.model.DaroMediationType;

import java.util.Map;

public abstract class MediationIdResolver {

    /**
     * Merges the decrypted mapping from an adUnitKey with a server-provided
     * {@link CachedAdUnitInfo#mediationAdUnitIds} map. Without that map, a non-blank
     * {@link CachedAdUnitInfo#mediationAdUnitId} is used for {@code defaultMediation}.
     */
    public static final Map resolveMediationAdUnitIds(CachedAdUnitInfo cached, Map decoded,
            DaroMediationType defaultMediation) {
        Map map = MapsKt.toMutableMap(decoded);
        Map serverIds = cached != null ? cached.mediationAdUnitIds : null;

        if (serverIds == null) {
            String fallback = null;
            if (cached != null) {
                String mediationAdUnitId = cached.mediationAdUnitId;
                if (mediationAdUnitId != null && !StringsKt.isBlank(mediationAdUnitId)) {
                    fallback = mediationAdUnitId;
                }
            }
            if (fallback != null) {
                String replaced = (String) map.put(defaultMediation, fallback);
            }
        } else {
            // When the server map exists, only its "daroa" and "darom" entries are used and the
            // single mediationAdUnitId is ignored. Example: decoded {Daro: a} with server {darom:
            // m} gives {Daro: a, DaroM: m}; a blank value leaves the decoded entry.
            String daroId = (String) serverIds.get("daroa");
            if (daroId != null && !StringsKt.isBlank(daroId)) {
                String replaced = (String) map.put(DaroMediationType.Daro, daroId);
            }
            String daroMId = (String) serverIds.get("darom");
            if (daroMId != null && !StringsKt.isBlank(daroMId)) {
                String replaced = (String) map.put(DaroMediationType.DaroM, daroMId);
            }
        }

        return map;
    }
}
