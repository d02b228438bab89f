/*
 * Immutable event for an ad response, carrying the ad unit, an event id, an optional mediation
 * type, the DaroAdInfo that came back and a creation time. It overrides neither equals nor
 * hashCode, so two instances are equal only when they are the same object.
 */
package droom.daro.mediation.sdk.event;

import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroMediationType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdResponseEvent extends Event {

    @NotNull
    public final DaroAdInfo adResponseInfo;

    @NotNull
    public final DaroAdUnit adUnit;
    /**
     * Milliseconds since the epoch when AdResponseEventFactory builds the event.
     */
    public final long createdAt;

    @NotNull
    public final String eventId;

    @Nullable
    public final DaroMediationType mediation;

    /**
     * Stores the arguments as given; unlike the click, impression and error events it does not
     * null-check them.
     */
    public AdResponseEvent(@NotNull DaroAdUnit adUnit, @NotNull String eventId, @Nullable DaroMediationType daroMediationType, @NotNull DaroAdInfo adResponseInfo, long createdAt) {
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
}
