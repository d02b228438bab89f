/*
 * Immutable value event for a failed ad load, holding the ad unit, event id, optional mediation
 * type, the DaroAdLoadError and a creation time. It defines equals, hashCode and toString over all
 * five fields; AdLoadErrorEventFactory fills the id and time.
 */
package droom.daro.mediation.sdk.event;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.model.DaroAdLoadError;
import droom.daro.core.model.DaroMediationType;
import droom.daro.mediation.sdk.keys.HashUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResponseErrorEvent extends Event {

    @NotNull
    public final DaroAdLoadError adError;

    @NotNull
    public final DaroAdUnit adUnit;
    public final long createdAt;

    @NotNull
    public final String eventId;

    @Nullable
    public final DaroMediationType mediation;

    /**
     * Rejects a null adUnit, eventId or adError with an exception; mediation is allowed to be
     * null.
     */
    public ResponseErrorEvent(@NotNull DaroAdUnit adUnit, @NotNull String eventId, @Nullable DaroMediationType daroMediationType, @NotNull DaroAdLoadError adError, long createdAt) {
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(adError, "adError");
        this.adUnit = adUnit;
        this.eventId = eventId;
        this.mediation = daroMediationType;
        this.adError = adError;
        this.createdAt = createdAt;
    }

    @Override // droom.daro.mediation.sdk.event.Event
    @NotNull
    public DaroAdUnit getAdUnit() {
        return this.adUnit;
    }

    @Override // droom.daro.mediation.sdk.event.Event
    public long getCreatedAt() {
        return this.createdAt;
    }

    @Override // droom.daro.mediation.sdk.event.Event
    @NotNull
    public String getEventId() {
        return this.eventId;
    }

    @Override // droom.daro.mediation.sdk.event.Event
    @Nullable
    public DaroMediationType getMediation() {
        return this.mediation;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseErrorEvent)) {
            return false;
        }
        ResponseErrorEvent responseErrorEvent = (ResponseErrorEvent) obj;
        // mediation is compared by reference; adUnit, eventId and adError use the null-safe
        // Intrinsics.areEqual, and createdAt must be identical.
        if (!Intrinsics.areEqual(this.adUnit, responseErrorEvent.adUnit) || !Intrinsics.areEqual(this.eventId, responseErrorEvent.eventId) || this.mediation != responseErrorEvent.mediation || !Intrinsics.areEqual(this.adError, responseErrorEvent.adError) || this.createdAt != responseErrorEvent.createdAt) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash order is adUnit, eventId, mediation, adError, createdAt, with a ×31 step between
        // each; int overflow wraps.
        int hash = this.adUnit.hashCode() * 31;
        // HashUtil.combineHash mixes eventId into the running hash with multiplier 31.
        int withEventId = HashUtil.combineHash(this.eventId, hash, 31);
        DaroMediationType daroMediationType = this.mediation;
        // A null mediation counts as 0 here and the value is still multiplied by 31.
        int withMediation = (withEventId + (daroMediationType == null ? 0 : daroMediationType.hashCode())) * 31;
        int withError = (this.adError.hashCode() + withMediation) * 31;
        // createdAt is added last through Long.hashCode, which XORs its two 32-bit halves.
        return Long.hashCode(this.createdAt) + withError;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints as ResponseError(...) with the same five fields used by equals.
        return "ResponseError(adUnit=" + this.adUnit + ", eventId=" + this.eventId + ", mediation=" + this.mediation + ", adError=" + this.adError + ", createdAt=" + this.createdAt + ")";
    }
}
