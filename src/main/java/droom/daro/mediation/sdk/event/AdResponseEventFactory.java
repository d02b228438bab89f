/*
 * Builds an AdResponseEvent from an ad unit, an optional mediation type and the returned ad info.
 * It assigns a random UUID string as the event id and System.currentTimeMillis() as the creation
 * time.
 */
package droom.daro.mediation.sdk.event;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroAdUnit;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroMediationType;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AdResponseEventFactory {
    @NotNull
    public static AdResponseEvent create(@NotNull DaroAdUnit adUnit, @Nullable DaroMediationType daroMediationType, @NotNull DaroAdInfo adResponseInfo) {
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        Intrinsics.checkNotNullParameter(adResponseInfo, "adResponseInfo");
        // A fresh id on each call keeps every event distinct even when its inputs repeat.
        String string = UUID.randomUUID().toString();
        long currentTimeMillis = System.currentTimeMillis();
        Intrinsics.checkNotNull(string);
        return new AdResponseEvent(adUnit, string, daroMediationType, adResponseInfo, currentTimeMillis);
    }
}
