package droom.daro.mediation.sdk.appopen3;

import droom.daro.a.rm.t;
import droom.daro.core.model.DaroAppOpenAd;

import java.util.concurrent.TimeUnit;

/**
 * A loaded app open ad together with the time it was loaded.
 *
 * @param ad The cached DaroAppOpenAd instance
 * @param loadTimeMillis Timestamp in milliseconds when the ad was loaded
 */
public final class CachedAppOpenAd {

    public final DaroAppOpenAd ad;

    public final long loadTimeMillis;

    public CachedAppOpenAd(DaroAppOpenAd ad, long loadTimeMillis) {
        t.j(ad, "ad");
        
        this.ad = ad;
        this.loadTimeMillis = loadTimeMillis;
    }

    /**
     * Determines if the cached ad has expired.
     *
     * @return true if the ad was loaded four or more hours ago, false otherwise
     */
    public static boolean isExpired(CachedAppOpenAd cachedAd) {
        // Expiry is inclusive: an ad loaded exactly 4 hours (14,400,000 ms) ago already counts as
        // expired. A loadTimeMillis in the future gives a negative age, so it is never expired.
        return System.currentTimeMillis() - cachedAd.loadTimeMillis >= TimeUnit.HOURS.toMillis(4L);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        else if (!(other instanceof CachedAppOpenAd)) {
            return false;
        } else {
            CachedAppOpenAd o = (CachedAppOpenAd)other;
            // Equality needs both the same ad and the same load time, so one ad cached twice at
            // different times gives two unequal entries.
            if (!t.e(this.ad, o.ad)) {
                return false;
            } else {
                return this.loadTimeMillis == o.loadTimeMillis;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.ad.hashCode();
        // Combines both fields with the usual 31 multiplier, matching the two fields equals
        // compares.
        result = result * 31 + Long.hashCode(this.loadTimeMillis);
        return result;
    }

    @Override
    public final String toString() {
        return "CachedAppOpenAd(ad=" + this.ad + ", loadTimeMillis=" + this.loadTimeMillis + ")";
    }
}
