/*
 * An immutable set of device and session values sent with the initialization request. toParams
 * turns them into a query map and adds two fixed entries, os and mediations, which never come from
 * the caller. equals, hashCode and toString cover exactly the six stored fields, giving the class
 * value semantics.
 */
package droom.daro.mediation.sdk.keys;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

/**
 * Query parameters for the app initialization API request:
 * sdkVersion, deviceId, os=android, osVersion, adId, country, sessionId and mediations=daro,darom.
 */
public final class FetchParams {
    /**
     * All six fields are expected to be non-null, because equals and hashCode call methods on each
     * one without checks.
     */
    public final String sdkVersion;
    public final String deviceId;
    public final String osVersion;
    public final String adId;
    public final String country;
    public final String sessionId;

    public FetchParams(
            String sdkVersion,
            String deviceId,
            String osVersion,
            String adId,
            String country,
            String sessionId
    ) {
        this.sdkVersion = sdkVersion;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
        this.adId = adId;
        this.country = country;
        this.sessionId = sessionId;
    }

    /**
     * Kotlin's mapOf keeps insertion order, so the eight query keys iterate in the order listed
     * here. Values are passed as they are, so an empty string becomes an empty parameter value.
     */
    public Map<String, String> toParams() {
        return MapsKt.mapOf(
                TuplesKt.to("sdkVersion", sdkVersion),
                TuplesKt.to("deviceId", deviceId),
                TuplesKt.to("os", "android"),
                TuplesKt.to("osVersion", osVersion),
                TuplesKt.to("adId", adId),
                TuplesKt.to("country", country),
                TuplesKt.to("sessionId", sessionId),
                TuplesKt.to("mediations", "daro,darom")
        );
    }

    // ------------------------------------------------------------------
    // Value semantics — data-class-equivalent equals / hashCode / toString
    // ------------------------------------------------------------------

    @Override
    public boolean equals(Object other) {
        // Fields are compared in the same order hashCode folds them, so equal objects always
        // produce equal hashes.
        if (this == other) return true;
        if (!(other instanceof FetchParams)) return false;
        FetchParams that = (FetchParams) other;
        if (!sdkVersion.equals(that.sdkVersion)) return false;
        if (!deviceId.equals(that.deviceId)) return false;
        if (!osVersion.equals(that.osVersion)) return false;
        if (!adId.equals(that.adId)) return false;
        if (!country.equals(that.country)) return false;
        return sessionId.equals(that.sessionId);
    }

    @Override
    public int hashCode() {
        // Starts with sdkVersion times 31, then adds each following field and multiplies by 31.
        // sessionId is added last without a multiply, which gives the usual polynomial in 31 over
        // the fields in declaration order.
        int acc = sdkVersion.hashCode() * 31;
        acc = HashUtil.combineHash(deviceId, acc, 31);
        acc = HashUtil.combineHash(osVersion, acc, 31);
        acc = HashUtil.combineHash(adId, acc, 31);
        acc = HashUtil.combineHash(country, acc, 31);
        return sessionId.hashCode() + acc;
    }

    @Override
    public String toString() {
        return "FetchParams(sdkVersion=" + sdkVersion +
                ", deviceId=" + deviceId +
                ", osVersion=" + osVersion +
                ", adId=" + adId +
                ", country=" + country +
                ", sessionId=" + sessionId +
                ")";
    }
}
