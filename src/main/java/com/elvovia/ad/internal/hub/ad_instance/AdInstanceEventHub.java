package com.elvovia.ad.internal.hub.ad_instance;

import com.elvovia.ad.internal.beacon.MeasuredBeacon;
import com.elvovia.ad.internal.beacon.ViewabilityState;

import java.util.ArrayList;

/**
 * The events of one shown ad: each viewability sample of its view goes to the ad's measured
 * beacons. Used on the main thread only.
 */
public final class AdInstanceEventHub {
    public final ArrayList<MeasuredBeacon> measuredBeacons = new ArrayList<>();
    // The latest sample; null before the first.
    public ViewabilityState lastViewability;

    /** Hands a viewability sample, taken at uptime nowMillis, to every beacon still measuring. */
    public void onViewability(ViewabilityState state, long nowMillis) {
        lastViewability = state;
        for (MeasuredBeacon beacon : new ArrayList<>(measuredBeacons)) {
            beacon.onViewability(state, nowMillis);
        }
    }

    /** True while a beacon of the ad still waits for its condition. */
    public boolean isMeasuring() {
        for (MeasuredBeacon beacon : measuredBeacons) {
            if (!beacon.completed) return true;
        }
        return false;
    }
}
