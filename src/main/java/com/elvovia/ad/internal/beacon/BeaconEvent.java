/*
 * Immutable record sent as an error beacon: the load context and error are required, while the ad,
 * sound state, duration and player type may be null. AdSelector builds it with only the context
 * and error and a timestamp of 0.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.context.AdLoadInfo;
import com.elvovia.ad.internal.soundstate.SoundState;

public final class BeaconEvent {

    @Nullable public final Ad ad;

    public final AdLoadInfo context;

    public final AdError2 detailedError;

    @Nullable public final SoundState soundState;

    public final long timestamp;

    /**
     * Boxed so that a missing duration can be null instead of 0.
     */
    @Nullable public final Long durationMillis;

    // どのplayerを使って再生したかを表す
    @Nullable public final PerformanceTiming playerType;

    public BeaconEvent(
                       @Nullable Ad ad,
                       @NonNull AdLoadInfo context,
                       @NonNull AdError2 detailedError,
                       @Nullable SoundState soundState,
                       long timestamp,
                       @Nullable Long durationMillis,
                       @Nullable PerformanceTiming playerType) {
        this.ad = ad;
        this.context = context;
        this.detailedError = detailedError;
        this.soundState = soundState;
        this.timestamp = timestamp;
        this.durationMillis = durationMillis;
        this.playerType = playerType;
    }

}
