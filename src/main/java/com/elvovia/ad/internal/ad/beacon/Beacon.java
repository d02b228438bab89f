/*
 * Pairs a required beacon type with a MeasurementBeacon; only the type is null-checked, so
 * measurementBeacon may be null.
 */
package com.elvovia.ad.internal.ad.beacon;

import kotlin.jvm.internal.Intrinsics;

public final class Beacon {
    public final BeaconType beaconType;
    public final MeasurementBeacon measurementBeacon;

    public Beacon(BeaconType beaconType, MeasurementBeacon measurementBeacon) {
        Intrinsics.checkNotNullParameter(beaconType, "beaconType");
        this.beaconType = beaconType;
        this.measurementBeacon = measurementBeacon;
    }
}
