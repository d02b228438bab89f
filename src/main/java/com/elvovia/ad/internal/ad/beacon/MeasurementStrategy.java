package com.elvovia.ad.internal.ad.beacon;

import java.util.List;

/** How a measured beacon counts its time; code is its wire code ("str"). */
public enum MeasurementStrategy {
    CUMULATIVE(1),
    SUCCESSION(2);

    public final int code;
    public static final List<MeasurementStrategy> entries = List.of(values());

    MeasurementStrategy(int code) {
        this.code = code;
    }
}
