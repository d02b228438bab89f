/*
 * Snapshot of one beacon's inputs taken from a loaded ad context. The ad, tracking data, load
 * info, format and selected player type come from the context, while the beacon type, sound state,
 * start time and ratio come from the caller. Only the context's start time is read under a lock on
 * the context object; the other context fields are read without it.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.beacon.BeaconType;
import com.elvovia.ad.internal.ad.beacon.MeasurementBeacon;
import com.elvovia.ad.internal.context.AdFormat2;
import com.elvovia.ad.internal.context.AdLoadContext;
import com.elvovia.ad.internal.context.AdLoadInfo;
import com.elvovia.ad.internal.soundstate.SoundState;
import com.elvovia.ad.internal.tracking_data.TrackingData;

import java.util.HashMap;

public final class BeaconData {

    public final Ad ad;
    public final TrackingData trackingData;
    public final AdLoadInfo loadContext;
    public final AdFormat2 adFormat;
    public final BeaconType beaconType;
    public final SoundState soundState;
    public final PerformanceTiming playerType;
    public final long startTime;
    public final long loadedAt;
    public final double ratio;
    /**
     * trackingBeacon and extraParams are the only mutable fields, and the constructor does not set
     * them, so they start as null.
     */
    public MeasurementBeacon trackingBeacon;
    public HashMap extraParams;

    public BeaconData(
            @NonNull AdLoadContext loadedContext,
            @NonNull BeaconType beaconType,
            @NonNull SoundState adViewSoundState,
            long startTime,
            double ratio) {
        long loadedAt;
        // 読み込み時刻は読み込み済みコンテキストで同期して取得します。
        synchronized (loadedContext) {
            loadedAt = loadedContext.startTime;
        }
        this.ad = loadedContext.ad;
        this.trackingData = loadedContext.slotSignal.adId;
        this.loadContext = loadedContext.slotSignal.loadContext;
        this.adFormat = loadedContext.adFormat;
        this.beaconType = beaconType;
        this.soundState = adViewSoundState;
        this.playerType = loadedContext.selectedMoviePlayerType;
        this.startTime = startTime;
        // loadedAt comes from the context's startTime and is kept apart from the caller's
        // startTime argument.
        this.loadedAt = loadedAt;
        this.ratio = ratio;
    }
}
