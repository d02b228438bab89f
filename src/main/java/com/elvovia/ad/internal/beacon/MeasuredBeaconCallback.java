package com.elvovia.ad.internal.beacon;

import com.elvovia.ad.internal.ad.beacon.MeasurementBeacon;

public interface MeasuredBeaconCallback {
    /** The beacon's condition is met (type is null for a beacon without one); eventId is the ad's token. */
    void onMeasured(MeasurementBeacon type, String eventId);
}
