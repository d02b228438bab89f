/*
 * Pairs a loaded app open ad with the time it was loaded, so its age can be checked; equality and
 * hashing use both fields.
 */
package droom.daro.mediation.sdk.appopen;

import android.os.SystemClock;

import droom.daro.core.model.DaroAppOpenAd;
import kotlin.jvm.internal.Intrinsics;

public final class CachedAppOpenAd {
    public final DaroAppOpenAd ad;
    /**
     * Must come from SystemClock.elapsedRealtime, since isExpired subtracts it from that clock.
     */
    public final long loadTimeMillis;

    public CachedAppOpenAd(DaroAppOpenAd ad, long loadTimeMillis) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        this.ad = ad;
        this.loadTimeMillis = loadTimeMillis;
    }

    // for AppOpenAd, expiration time is 4 hours
    public final boolean isExpired() {
        // The comparison is strict: loaded at 1000 and checked at 14401000, the difference is
        // exactly 14400000 and the ad is not yet expired; one millisecond later it is.
        return SystemClock.elapsedRealtime() - loadTimeMillis > 14400000L;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CachedAppOpenAd)) {
            return false;
        }
        CachedAppOpenAd other = (CachedAppOpenAd) o;
        if (!Intrinsics.areEqual(ad, other.ad)) {
            return false;
        }
        return loadTimeMillis == other.loadTimeMillis;
    }

    @Override
    public final int hashCode() {
        int result = ad.hashCode() * 31;
        return Long.hashCode(loadTimeMillis) + result;
    }

    @Override
    public final String toString() {
        return "CachedAppOpenAd(ad=" + ad + ", loadTimeMillis=" + loadTimeMillis + ")";
    }
}
