/*
 * Holds the fields read from an ad unit key and turns them into the ad unit ids each mediation
 * should try. getMediationType maps the flag to a mediation type. toMediationMap builds on that:
 * it always puts the flag's own mediation first with its id, and puts the other mediation second
 * only when that id passes a filter. equals, hashCode and toString compare, hash and print all
 * five fields.
 */
package droom.daro.mediation.sdk.keys;

import droom.daro.core.model.DaroMediationType;

import java.util.Map;

/**
 * Decoded ad unit key: version, sequence id, mediation flag and the ad unit id of each mediation.
 *
 * <p>This payload implements value semantics.
 */
public final class AdUnitKeyPayload {
    /**
     * Compared in equals and hashed, but neither mediation lookup reads it.
     */
    public final int version;
    public final long adUnitSeqId;
    /**
     * Must be non-null, because getMediationType switches on its ordinal and hashCode calls its
     * hashCode.
     */
    public final MediationFlag flag;
    public final String adMobAdUnitId;
    public final String appLovinAdUnitId;

    public AdUnitKeyPayload(
            int version,
            long adUnitSeqId,
            MediationFlag flag,
            String adMobAdUnitId,
            String appLovinAdUnitId
    ) {
        this.version = version;
        this.adUnitSeqId = adUnitSeqId;
        this.flag = flag;
        this.adMobAdUnitId = adMobAdUnitId;
        this.appLovinAdUnitId = appLovinAdUnitId;
    }

    /**
     * Flag-derived mediation type.
     */
    public DaroMediationType getMediationType() {
        // ordinal 0 is ADMOB
        switch (flag.ordinal()) {
            case 0:
                return DaroMediationType.Daro;
            case 1:
                return DaroMediationType.DaroM;
            // Any flag beyond the first two constants throws here, so toMediationMap throws for
            // such a flag as well.
            default:
                throw new droom.daro.adapter.Zl.q();
        }
    }

    /**
     * Returns a PRIORITY-ORDERED map.
     * The flag's mediation comes first.
     */
    public Map<DaroMediationType, String> toMediationMap() {
        // The flag's own entry is put before the optional second entry, and that put order is the
        // priority order.
        Map<DaroMediationType, String> map = droom.daro.a.am.U.d();
        switch (getMediationType()) {
            case DaroM:
                map.put(DaroMediationType.DaroM, appLovinAdUnitId);
                // The AdMob id is added second only when it is non-empty and the zm.z.L check
                // against "/0" returns false.
                if (!adMobAdUnitId.isEmpty() && !droom.daro.a.zm.z.L(adMobAdUnitId, "/0", false, 2, null)) {
                    map.put(DaroMediationType.Daro, adMobAdUnitId);
                }
                break;
            case Daro:
                map.put(DaroMediationType.Daro, adMobAdUnitId);
                // only added when the id is not all zeros
                if (!appLovinAdUnitId.isEmpty()) {
                    for (int i = 0; i < appLovinAdUnitId.length(); i++) {
                        if (appLovinAdUnitId.charAt(i) != '0') {
                            map.put(DaroMediationType.DaroM, appLovinAdUnitId);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return droom.daro.a.am.U.c(map);
    }

    // ------------------------------------------------------------------
    // Value semantics — data-class-equivalent equals / hashCode / toString
    // ------------------------------------------------------------------

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AdUnitKeyPayload)) return false;
        AdUnitKeyPayload that = (AdUnitKeyPayload) other;
        if (version != that.version) return false;
        if (adUnitSeqId != that.adUnitSeqId) return false;
        if (flag != that.flag) return false;
        // Both id fields are dereferenced without null checks here and in hashCode, so they are
        // expected to be non-null.
        if (!adMobAdUnitId.equals(that.adMobAdUnitId)) return false;
        return appLovinAdUnitId.equals(that.appLovinAdUnitId);
    }

    @Override
    public int hashCode() {
        // Folds all five fields with a multiplier of 31, in the same order equals compares them,
        // so equal payloads hash equally. combineHash adds and then multiplies by 31, just like
        // the inline steps.
        int acc = Integer.hashCode(version) * 31;
        acc = (Long.hashCode(adUnitSeqId) + acc) * 31;
        acc = (flag.hashCode() + acc) * 31;
        acc = HashUtil.combineHash(adMobAdUnitId, acc, 31);
        return appLovinAdUnitId.hashCode() + acc;
    }

    @Override
    public String toString() {
        return "DaroAdUnitKeyPayload(version=" + version +
                ", adUnitSeqId=" + adUnitSeqId +
                ", flag=" + flag +
                ", adMobAdUnitId=" + adMobAdUnitId +
                ", appLovinAdUnitId=" + appLovinAdUnitId +
                ")";
    }
}
