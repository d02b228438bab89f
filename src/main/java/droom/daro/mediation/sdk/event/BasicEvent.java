/*
 * Minimal immutable event holding only the ad unit, event id, optional mediation type and creation
 * time, with no ad info or error attached. It does not override equals or hashCode, so it compares
 * by identity.
 */
package droom.daro.mediation.sdk.event;

import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.model.DaroMediationType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicEvent extends Event {

    @NotNull
    public final DaroAdUnit adUnit;
    public final long createdAt;

    @NotNull
    public final String eventId;

    @Nullable
    public final DaroMediationType mediation;

    /**
     * Stores the arguments unchanged with no null checks, so callers must pass non-null adUnit and
     * eventId to honour the annotations.
     */
    public BasicEvent(@NotNull DaroAdUnit adUnit, @NotNull String eventId, @Nullable DaroMediationType daroMediationType, long createdAt) {
        this.adUnit = adUnit;
        this.eventId = eventId;
        this.mediation = daroMediationType;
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
}
