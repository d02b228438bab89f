package com.elvovia.ad.internal.beacon;

import com.elvovia.ad.internal.ad.beacon.MeasurementBeacon;

/** Hears when the measured beacons of a shown ad are due (see BeaconManager). */
public interface BeaconListener {
    void onImpression(MeasurementBeacon type, String eventId);

    void onViewableImpression(MeasurementBeacon type, String eventId);

    /** A measurement condition shared by tracking URLs is met: those URLs are due. */
    void onMeasurement(MeasurementBeacon type, String eventId);
}
