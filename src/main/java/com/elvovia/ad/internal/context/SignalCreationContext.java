/*
 * Value object that pairs an ad load request with the ad ID and an optional SDK session ID,
 * compared and hashed by all three fields.
 */
package com.elvovia.ad.internal.context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.tracking_data.TrackingData;

import kotlin.jvm.internal.Intrinsics;

public final class SignalCreationContext {
    @NonNull public final AdLoadInfo loadContext;
    @NonNull public final TrackingData adId;
    @Nullable public final String sdkSessionId;

    public SignalCreationContext(
            @NonNull AdLoadInfo loadContext,
            @NonNull TrackingData adId,
            @Nullable String sdkSessionId) {
        Intrinsics.checkNotNullParameter(loadContext, "loadContext");
        Intrinsics.checkNotNullParameter(adId, "adId");

        this.loadContext = loadContext;
        this.adId = adId;
        this.sdkSessionId = sdkSessionId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Two instances are equal only when the load context, the ad ID and the session ID all
        // match, and two null session IDs count as equal.
        if (this == o) return true;
        if (!(o instanceof SignalCreationContext)) return false;

        SignalCreationContext that = (SignalCreationContext) o;
        if (!Intrinsics.areEqual(loadContext, that.loadContext)) return false;
        if (!Intrinsics.areEqual(adId, that.adId)) return false;
        if (!Intrinsics.areEqual(sdkSessionId, that.sdkSessionId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination, with a null session ID contributing 0, so
        // equal objects always give equal hash codes as equals requires.
        int result = loadContext.hashCode();
        result = 31 * result + adId.hashCode();
        result = 31 * result + (sdkSessionId == null ? 0 : sdkSessionId.hashCode());
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "SignalCreationContext(loadContext=" + loadContext + ", adId=" + adId + ", sdkSessionId=" + sdkSessionId + ")";
    }
}
