/*
 * Immutable value event for an ad impression, holding the ad unit, event id, optional mediation
 * type, the shown ad's DaroAdInfo and a creation time. It defines equals, hashCode and toString
 * over all five fields, so equal impressions collapse together in hash-based collections.
 */
package droom.daro.mediation.sdk.event;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroMediationType;
import droom.daro.mediation.sdk.keys.HashUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImpressionEvent extends Event {

    @NotNull
    public final DaroAdInfo adResponseInfo;

    @NotNull
    public final DaroAdUnit adUnit;
    public final long createdAt;

    @NotNull
    public final String eventId;

    @Nullable
    public final DaroMediationType mediation;

    /**
     * Throws straight away if adUnit, eventId or adResponseInfo is null; only the mediation may be
     * null.
     */
    public ImpressionEvent(@NotNull DaroAdUnit adUnit, @NotNull String eventId, @Nullable DaroMediationType daroMediationType, @NotNull DaroAdInfo adResponseInfo, long createdAt) {
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(adResponseInfo, "adResponseInfo");
        this.adUnit = adUnit;
        this.eventId = eventId;
        this.mediation = daroMediationType;
        this.adResponseInfo = adResponseInfo;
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
        if (!(obj instanceof ImpressionEvent)) {
            return false;
        }
        ImpressionEvent impressionEvent = (ImpressionEvent) obj;
        // Mediation is checked with reference inequality, and the other object fields with the
        // null-safe Intrinsics.areEqual; createdAt has to match exactly.
        if (!Intrinsics.areEqual(this.adUnit, impressionEvent.adUnit) || !Intrinsics.areEqual(this.eventId, impressionEvent.eventId) || this.mediation != impressionEvent.mediation || !Intrinsics.areEqual(this.adResponseInfo, impressionEvent.adResponseInfo) || this.createdAt != impressionEvent.createdAt) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash order is adUnit, eventId, mediation, adResponseInfo, createdAt, with a ×31 step
        // between each; overflow wraps silently.
        int hash = this.adUnit.hashCode() * 31;
        // eventId is folded into the running hash by HashUtil.combineHash with multiplier 31.
        int withEventId = HashUtil.combineHash(this.eventId, hash, 31);
        DaroMediationType daroMediationType = this.mediation;
        // A null mediation contributes 0 before the ×31 multiply, so the chain keeps the same
        // shape either way.
        int withMediation = (withEventId + (daroMediationType == null ? 0 : daroMediationType.hashCode())) * 31;
        int withInfo = (this.adResponseInfo.hashCode() + withMediation) * 31;
        // createdAt is added last through Long.hashCode, which XORs its upper and lower halves,
        // with no trailing multiply.
        return Long.hashCode(this.createdAt) + withInfo;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints as Impression(...) listing the same five fields that equals compares.
        return "Impression(adUnit=" + this.adUnit + ", eventId=" + this.eventId + ", mediation=" + this.mediation + ", adResponseInfo=" + this.adResponseInfo + ", createdAt=" + this.createdAt + ")";
    }
}
