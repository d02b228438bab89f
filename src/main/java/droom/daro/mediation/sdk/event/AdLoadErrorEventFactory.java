/*
 * Builds a ResponseErrorEvent for a failed ad load. It stamps the event with a fresh random UUID
 * string as its id and the current wall-clock time in milliseconds; the mediation type may be
 * null.
 */
package droom.daro.mediation.sdk.event;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.model.DaroAdLoadError;
import droom.daro.core.model.DaroMediationType;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AdLoadErrorEventFactory {
    @NotNull
    public static ResponseErrorEvent create(@NotNull DaroAdUnit adUnit, @Nullable DaroMediationType daroMediationType, @NotNull DaroAdLoadError adError) {
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        Intrinsics.checkNotNullParameter(adError, "adError");
        // A new id is made on each call, so two events built from the same inputs still differ in
        // eventId and do not compare equal.
        String string = UUID.randomUUID().toString();
        long currentTimeMillis = System.currentTimeMillis();
        Intrinsics.checkNotNull(string);
        return new ResponseErrorEvent(adUnit, string, daroMediationType, adError, currentTimeMillis);
    }
}
