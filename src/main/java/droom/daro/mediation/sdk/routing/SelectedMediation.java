/*
 * Value type naming a chosen mediation with its ad unit id and optional sequence id; equality and
 * hashing cover all three fields.
 */
package droom.daro.mediation.sdk.routing;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.model.DaroMediationType;
import droom.daro.mediation.sdk.keys.HashUtil;

public final class SelectedMediation {
    public final DaroMediationType mediation;
    public final String mediationAdUnitId;
    public final Long adUnitSeqId;

    public SelectedMediation(DaroMediationType daroMediationType, String str, Long num) {
        this.mediation = daroMediationType;
        this.mediationAdUnitId = str;
        this.adUnitSeqId = num;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectedMediation)) {
            return false;
        }
        SelectedMediation route = (SelectedMediation) other;
        // Mediations are compared by reference before the two other fields are compared with t.e.
        if (this.mediation != route.mediation) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediationAdUnitId, route.mediationAdUnitId)) {
            return false;
        }
        return Intrinsics.areEqual(this.adUnitSeqId, route.adUnitSeqId);
    }

    public final int hashCode() {
        // Starts from the mediation's hash times 31, mixes in the ad unit id through
        // HashUtils.combineHash, then adds the sequence id's hash, or 0 when it is null; a null
        // mediation throws NullPointerException here.
        return HashUtil.combineHash(this.mediationAdUnitId, this.mediation.hashCode() * 31, 31) + (this.adUnitSeqId == null ? 0 : this.adUnitSeqId.hashCode());
    }

    public final String toString() {
        return "MediationRoute(mediation=" + this.mediation + ", mediationAdUnitId=" + this.mediationAdUnitId + ", adUnitSeqId=" + this.adUnitSeqId + ")";
    }
}
