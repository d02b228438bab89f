/*
 * Immutable value event for an ad click, holding the ad unit, event id, optional mediation type,
 * the clicked ad's DaroAdInfo and a creation time. Unlike the response event, it defines equals,
 * hashCode and toString over all five fields, so it behaves as a value in sets and maps.
 */
package droom.daro.mediation.sdk.event;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroMediationType;
import droom.daro.mediation.sdk.keys.HashUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClickEvent extends Event {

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
     * Fails fast when adUnit, eventId or adResponseInfo is null; mediation alone may be null.
     */
    public ClickEvent(@NotNull DaroAdUnit adUnit, @NotNull String eventId, @Nullable DaroMediationType daroMediationType, @NotNull DaroAdInfo adResponseInfo, long createdAt) {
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
        if (!(obj instanceof ClickEvent)) {
            return false;
        }
        ClickEvent clickEvent = (ClickEvent) obj;
        // Mediation is compared by reference (!=), while the other object fields use
        // Intrinsics.areEqual, which is null-safe equals.
        if (!Intrinsics.areEqual(this.adUnit, clickEvent.adUnit) || !Intrinsics.areEqual(this.eventId, clickEvent.eventId) || this.mediation != clickEvent.mediation || !Intrinsics.areEqual(this.adResponseInfo, clickEvent.adResponseInfo) || this.createdAt != clickEvent.createdAt) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds the hash in the order adUnit, eventId, mediation, adResponseInfo, createdAt,
        // multiplying by 31 between steps; int overflow just wraps around.
        int hash = this.adUnit.hashCode() * 31;
        // HashUtil.combineHash folds eventId into the running value with multiplier 31.
        int withEventId = HashUtil.combineHash(this.eventId, hash, 31);
        DaroMediationType daroMediationType = this.mediation;
        // A null mediation adds 0 but still takes the ×31 step, so events that differ only in a
        // null versus a non-null mediation usually hash apart.
        int withMediation = (withEventId + (daroMediationType == null ? 0 : daroMediationType.hashCode())) * 31;
        int withInfo = (this.adResponseInfo.hashCode() + withMediation) * 31;
        // Long.hashCode XORs the high and low 32 bits of createdAt before adding it, with no final
        // multiply.
        return Long.hashCode(this.createdAt) + withInfo;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints as Click(...) with all five fields, matching the fields used by equals.
        return "Click(adUnit=" + this.adUnit + ", eventId=" + this.eventId + ", mediation=" + this.mediation + ", adResponseInfo=" + this.adResponseInfo + ", createdAt=" + this.createdAt + ")";
    }
}
