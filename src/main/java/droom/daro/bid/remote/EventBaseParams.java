/*
 * Holds fourteen string values as an immutable record and gives it value semantics. The
 * constructor rejects null for twelve of them; sdkVersion and osVersion may be null. equals,
 * hashCode and toString all read every field, so two instances built from the same strings compare
 * equal, hash alike and print alike.
 */
package droom.daro.bid.remote;

import droom.daro.adapter.bid.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class EventBaseParams {
    public final String adFormat;
    public final String adId;
    public final String adUnitId;
    public final String appKey;
    public final String appVersion;
    public final String deviceId;
    public final String deviceModel;
    public final String deviceType;
    public final String impId;
    public final String language;
    public final String os;
    public final String osVersion;
    public final String sdkVersion;
    public final String source;

    /**
     * Parameter order differs from field declaration order, so callers must pass arguments
     * positionally as listed here.
     */
    public EventBaseParams(String source, String impId, String adUnitId, String adFormat, String appKey, String appVersion, String sdkVersion,
            String os, String osVersion, String deviceId, String deviceType, String deviceModel, String language, String adId) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(impId, "impId");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(adFormat, "adFormat");
        Intrinsics.checkNotNullParameter(appKey, "appKey");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        // sdkVersion and osVersion are not checked, so only those two fields can be null.
        Intrinsics.checkNotNullParameter(os, "os");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(deviceType, "deviceType");
        Intrinsics.checkNotNullParameter(deviceModel, "deviceModel");
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(adId, "adId");
        this.source = source;
        this.impId = impId;
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.os = os;
        this.osVersion = osVersion;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.deviceModel = deviceModel;
        this.language = language;
        this.adId = adId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EventBaseParams)) {
            return false;
        }
        EventBaseParams that = (EventBaseParams) other;
        // areEqual treats two nulls as equal, so null sdkVersion or osVersion values on both sides
        // still compare equal.
        if (!Intrinsics.areEqual(this.source, that.source) || !Intrinsics.areEqual(this.impId, that.impId) || !Intrinsics.areEqual(this.adUnitId, that.adUnitId) || !Intrinsics.areEqual(this.adFormat, that.adFormat) || !Intrinsics.areEqual(this.appKey, that.appKey) || !Intrinsics.areEqual(this.appVersion, that.appVersion) || !Intrinsics.areEqual(this.sdkVersion, that.sdkVersion) || !Intrinsics.areEqual(this.os, that.os) || !Intrinsics.areEqual(this.osVersion, that.osVersion) || !Intrinsics.areEqual(this.deviceId, that.deviceId) || !Intrinsics.areEqual(this.deviceType, that.deviceType) || !Intrinsics.areEqual(this.deviceModel, that.deviceModel) || !Intrinsics.areEqual(this.language, that.language) || !Intrinsics.areEqual(this.adId, that.adId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts the 31-multiplier chain from source, which the constructor guarantees is
        // non-null.
        int result = this.source.hashCode() * 31;
        result = HashCombiner.combine(this.impId, result, 31);
        result = HashCombiner.combine(this.adUnitId, result, 31);
        result = HashCombiner.combine(this.adFormat, result, 31);
        result = HashCombiner.combine(this.appKey, result, 31);
        result = HashCombiner.combine(this.appVersion, result, 31);
        // sdkVersion may be null and contributes 0; for example, a running value of 2 becomes (2 +
        // 0) * 31 = 62.
        String str = this.sdkVersion;
        result = (result + (str == null ? 0 : str.hashCode())) * 31;
        result = HashCombiner.combine(this.os, result, 31);
        // osVersion is handled the same way as sdkVersion, with null contributing 0.
        String str2 = this.osVersion;
        result = (result + (str2 == null ? 0 : str2.hashCode())) * 31;
        result = HashCombiner.combine(this.deviceId, result, 31);
        result = HashCombiner.combine(this.deviceType, result, 31);
        result = HashCombiner.combine(this.deviceModel, result, 31);
        result = HashCombiner.combine(this.language, result, 31);
        // adId is added last without a further multiplication by 31, which ends the chain.
        return this.adId.hashCode() + result;
    }

    @Override
    public final String toString() {
        // The text includes every field, deviceId and adId among them, so anything that logs this
        // object logs those values too.
        return "EventBaseParams(source=" + this.source + ", impId=" + this.impId + ", adUnitId=" + this.adUnitId + ", adFormat=" + this.adFormat + ", appKey=" + this.appKey + ", appVersion=" + this.appVersion + ", sdkVersion=" + this.sdkVersion + ", os=" + this.os + ", osVersion=" + this.osVersion + ", deviceId=" + this.deviceId + ", deviceType=" + this.deviceType + ", deviceModel=" + this.deviceModel + ", language=" + this.language + ", adId=" + this.adId + ")";
    }
}
