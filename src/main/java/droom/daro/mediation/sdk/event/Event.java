/*
 * Common abstract base for SDK ad events; each subclass exposes its ad unit, creation time, event
 * id and an optional mediation type.
 */
package droom.daro.mediation.sdk.event;

import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.model.DaroMediationType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Event {
    @NotNull
    public abstract DaroAdUnit getAdUnit();

    public abstract long getCreatedAt();

    @NotNull
    public abstract String getEventId();

    @Nullable
    public abstract DaroMediationType getMediation();
}
