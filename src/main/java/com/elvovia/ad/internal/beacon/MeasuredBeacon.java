package com.elvovia.ad.internal.beacon;

import com.elvovia.ad.internal.ad.beacon.EventClockType;
import com.elvovia.ad.internal.ad.beacon.MeasurementBeacon;
import com.elvovia.ad.internal.ad.beacon.MeasurementStrategy;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceEventHub;

/**
 * Measures one beacon's condition on the viewability samples of its ad and calls back once when it
 * is met: the main asset's on-screen share at least the condition's ratio for its time, counted
 * over all viewable spans (CUMULATIVE) or over one unbroken span (SUCCESSION). A beacon without a
 * condition is met by the first sample. Movie-clock beacons count play time, which this view does
 * not have: they stay unmet.
 */
public final class MeasuredBeacon {
    public final MeasurementBeacon beacon;
    public final MeasuredBeaconCallback callback;
    public final String otsToken;
    public boolean completed;
    // True while the last sample was viewable (a span is being counted).
    public boolean measuring;
    public long measuredTime;
    private long lastSampleTime;

    public MeasuredBeacon(AdInstanceEventHub hub, MeasurementBeacon beacon, MeasuredBeaconCallback callback, String otsToken) {
        this.beacon = beacon;
        this.callback = callback;
        this.otsToken = otsToken;
        hub.measuredBeacons.add(this);
    }

    public void onViewability(ViewabilityState state, long nowMillis) {
        if (completed) return;
        if (beacon == null) {
            complete();
            return;
        }
        if (beacon.eventClockType != EventClockType.SCREEN) return;
        boolean viewable = state.viewabilityViewPositions.viewabilityUncalculatedReason == ViewabilityUncalculatedReason.NONE
                && state.viewableAreaRatio.mainAssetRatio >= beacon.viewabilityCondition.ratio;
        if (viewable) {
            if (measuring) measuredTime += nowMillis - lastSampleTime;
            measuring = true;
            if (measuredTime >= beacon.delayMillis) complete();
        } else {
            if (beacon.measurementStrategy == MeasurementStrategy.SUCCESSION) measuredTime = 0;
            measuring = false;
        }
        lastSampleTime = nowMillis;
    }

    private void complete() {
        completed = true;
        measuring = false;
        callback.onMeasured(beacon, otsToken);
    }
}
