/*
 * A value object holding how a beacon is measured: a clock type, a strategy, a delay in
 * milliseconds and a viewability condition. All four are required. equals and hashCode agree on
 * them, so equal instances collapse in hash sets and maps.
 */
package com.elvovia.ad.internal.ad.beacon;

import kotlin.jvm.internal.Intrinsics;

public final class MeasurementBeacon {
    public final EventClockType eventClockType;
    public final MeasurementStrategy measurementStrategy;
    public final long delayMillis;
    public final ViewabilityCondition viewabilityCondition;
    
    public MeasurementBeacon(EventClockType eventClockType, MeasurementStrategy measurementStrategy, long delayMillis, ViewabilityCondition viewabilityCondition) {
        Intrinsics.checkNotNullParameter(eventClockType, "eventClockType");
        Intrinsics.checkNotNullParameter(measurementStrategy, "measurementStrategy");
        Intrinsics.checkNotNullParameter(viewabilityCondition, "viewabilityCondition");
        this.eventClockType = eventClockType;
        this.measurementStrategy = measurementStrategy;
        this.delayMillis = delayMillis;
        this.viewabilityCondition = viewabilityCondition;
    }
    
    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        else if(object instanceof MeasurementBeacon) {
            // eventClockType and measurementStrategy are enums and delayMillis is a long, so they are compared using ==.
            // viewabilityCondition is a ViewabilityCondition, and is compared using ViewabilityCondition.equals.
            return this.eventClockType == ((MeasurementBeacon) object).eventClockType && this.measurementStrategy == ((MeasurementBeacon) object).measurementStrategy && this.delayMillis == ((MeasurementBeacon) object).delayMillis && Intrinsics.areEqual(this.viewabilityCondition, ((MeasurementBeacon) object).viewabilityCondition);
        }
        else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Folds each enum's code value and the delay with multiplier 2969. The long delay is cast
        // to int, keeping only its low 32 bits, and the sum wraps on overflow, which changes only
        // how hashes spread. Equal beacons have identical enums, delay and ViewabilityCondition
        // hash, so they always hash alike.
        int k = (((this.eventClockType.code + 2969) * 2969 + this.measurementStrategy.code) * 2969 + (int) this.delayMillis) * 2969;
        return this.viewabilityCondition.hashCode() + k;
    }
}
