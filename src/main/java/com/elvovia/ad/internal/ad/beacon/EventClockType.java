package com.elvovia.ad.internal.ad.beacon;

import java.util.List;

/** The clock a measured beacon counts on; code is its wire code ("clkt"). */
public enum EventClockType {
    SCREEN(1),
    MOVIE(2);

    public final int code;
    public static final List<EventClockType> entries = List.of(values());

    EventClockType(int code) {
        this.code = code;
    }
}
