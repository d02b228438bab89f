/*
 * Immutable pair of a nullable ad unit id and a nullable SDK key, with value equality, hashing and
 * a readable string form.
 */
package droom.daro.mediation.sdk.keys;

import kotlin.jvm.internal.Intrinsics;

public final class AdUnitLogIdentity {
    public final String adUnitId;

    public final String sdkKey;

    public AdUnitLogIdentity(String str, String str2) {
        this.adUnitId = str;
        this.sdkKey = str2;
    }

    /**
     * Fields are compared null-safely, so two identities with both fields null are equal.
     */
    @Override public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AdUnitLogIdentity)) {
                return false;
            }
            AdUnitLogIdentity adUnitLogIdentity = (AdUnitLogIdentity) obj;
            if (!Intrinsics.areEqual(this.adUnitId, adUnitLogIdentity.adUnitId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.sdkKey, adUnitLogIdentity.sdkKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Combines as 31 * hash(adUnitId) + hash(sdkKey), with null counting as 0; both null gives 0,
     * consistent with equals.
     */
    @Override public final int hashCode() {
        String str = this.adUnitId;
        int iHashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.sdkKey;
        return iHashCode + (str2 != null ? str2.hashCode() : 0);
    }

    @Override public final String toString() {
        return "AdUnitLogIdentity(adUnitId=" + this.adUnitId + ", sdkKey=" + this.sdkKey + ")";
    }
}
