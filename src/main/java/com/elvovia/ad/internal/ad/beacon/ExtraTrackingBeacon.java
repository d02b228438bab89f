/*
 * Describes one extra tracking event: the event type and url are required, while the measurement
 * rule and tag are optional and stored unchecked.
 */
package com.elvovia.ad.internal.ad.beacon;

import kotlin.jvm.internal.Intrinsics;

public final class ExtraTrackingBeacon {
    public final ExtraTrackingEventType extraTrackingEventType;
    public final String url;
    public final MeasurementBeacon measurementBeacon;
    public final String tag;

    public ExtraTrackingBeacon(ExtraTrackingEventType extraTrackingEventType, String url, MeasurementBeacon measurementBeacon, String tag) {
        // Checks run before any assignment, so a null type or url throws and no object is created.
        Intrinsics.checkNotNullParameter(extraTrackingEventType, "extraTrackingEventType");
        Intrinsics.checkNotNullParameter(url, "url");
        this.extraTrackingEventType = extraTrackingEventType;
        this.url = url;
        this.measurementBeacon = measurementBeacon;
        this.tag = tag;
    }
}
