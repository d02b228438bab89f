/*
 * Merges the mediation ids decoded from a key with overrides taken from a cached ad unit entry,
 * producing a map from mediation type to ad unit id.
 */
package droom.daro.mediation.sdk.cache;

import droom.daro.a.am.V;
import droom.daro.a.rm.t;
import droom.daro.a.zm.C;
import droom.daro.core.model.DaroMediationType;

import java.util.Map;

public abstract class MediationIdMapper {
  public static final Map resolveMediationIds(
      CachedAdUnitInfo cachedAdUnitInfo, Map map, DaroMediationType daroMediationType) {
    String str;
    t.j(map, "decoded");
    t.j(daroMediationType, "defaultMediation");
    // Starts from the decoded ids; a null entry leaves them unchanged.
    Map result = V.D(map);
    Map map2 = cachedAdUnitInfo != null ? cachedAdUnitInfo.mediationAdUnitIds : null;
    String str2 = null;
    // A per-type id map takes precedence, and the single mediationAdUnitId is then ignored. For
    // example, decoded {Daro: x} with map {"darom": "m1"} gives {Daro: x, DaroM: m1}, while a lone
    // mediationAdUnitId replaces only the defaultMediation id.
    if (map2 != null) {
      String str3 = (String) map2.get("daroa");
      if (str3 != null && !C.x0(str3)) {
        str2 = str3;
      }
      if (str2 != null) {
        result.put(DaroMediationType.Daro, str2);
      }
      String str4 = (String) map2.get("darom");
      if (str4 != null && !C.x0(str4)) {
        result.put(DaroMediationType.DaroM, str4);
      }
    } else if (cachedAdUnitInfo != null && (str = cachedAdUnitInfo.mediationAdUnitId) != null) {
      if (!C.x0(str)) {
        str2 = str;
      }
      if (str2 != null) {
        result.put(daroMediationType, str2);
      }
    }
    return result;
  }
}
