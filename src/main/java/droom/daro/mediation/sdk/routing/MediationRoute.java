/*
 * An immutable value that identifies one mediation route by mediation type, mediation ad unit id
 * and an optional sequence id. equals, hashCode and toString each cover all three fields, so
 * routes can serve as map keys and set members.
 */
package droom.daro.mediation.sdk.routing;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.model.DaroMediationType;
import droom.daro.mediation.sdk.keys.HashUtil;

public final class MediationRoute {

    public final DaroMediationType mediation;

    public final String mediationAdUnitId;

    /**
     * Nullable: a null sequence id contributes 0 to hashCode.
     */
    public final Long adUnitSeqId;

    public MediationRoute(DaroMediationType mediation, String mediationAdUnitId, Long adUnitSeqId) {
        Intrinsics.j(mediation, "mediation");
        Intrinsics.j(mediationAdUnitId, "mediationAdUnitId");
        this.mediation = mediation;
        this.mediationAdUnitId = mediationAdUnitId;
        this.adUnitSeqId = adUnitSeqId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediationRoute)) {
            return false;
        }
        MediationRoute mediationRoute = (MediationRoute) obj;
        // The mediation type is compared by reference, and the two other fields go through
        // Intrinsics.e.
        if (this.mediation != mediationRoute.mediation) {
            return false;
        }
        if (!Intrinsics.e(this.mediationAdUnitId, mediationRoute.mediationAdUnitId)) {
            return false;
        }
        return Intrinsics.e(this.adUnitSeqId, mediationRoute.adUnitSeqId);
    }

    @Override
    public final int hashCode() {
        // The mediation hash times 31 is passed to HashUtil.combine together with the ad unit id.
        // The sequence id's hash, or 0 when it is null, is then added.
        int iHashCode = this.mediation.hashCode() * 31;
        int iCombine = HashUtil.combine(this.mediationAdUnitId, iHashCode, 31);
        Long l = this.adUnitSeqId;
        return iCombine + (l == null ? 0 : l.hashCode());
    }

    @Override
    public final String toString() {
        return "MediationRoute(mediation=" + this.mediation + ", mediationAdUnitId=" + this.mediationAdUnitId + ", adUnitSeqId=" + this.adUnitSeqId + ")";
    }
}
