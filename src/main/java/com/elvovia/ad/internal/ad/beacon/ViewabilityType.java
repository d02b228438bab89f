package com.elvovia.ad.internal.ad.beacon;

import java.util.List;

/** What a viewability ratio measures; code is its wire code ("vty"). */
public enum ViewabilityType {
    NOT_OBSTRUCTED_RATIO(1);

    public final int code;
    public static final List<ViewabilityType> entries = List.of(values());

    ViewabilityType(int code) {
        this.code = code;
    }
}
